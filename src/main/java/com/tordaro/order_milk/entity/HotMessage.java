package com.tordaro.order_milk.entity;

/**
 * Type of an unused field of HotActivityMessage (which reads User/gethotdesc by hand).
 */
public class HotMessage {
}
