/*
 * Mirrors a reply with a string code, unlike the int code elsewhere, plus a list of Data items.
 */
package com.tordaro.order_milk.bean;

import com.tordaro.order_milk.entity.Data;

import java.util.List;

public class NearByAddressBean {

    public String code;
    public List<Data> list;

}
