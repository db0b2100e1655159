package com.tordaro.order_milk.entity;

/**
 * Element type of the unused bean.NearByAddressBean.
 */
public class Data {
}
