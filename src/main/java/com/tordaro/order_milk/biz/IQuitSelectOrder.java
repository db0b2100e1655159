/*
 * Contract for a request on one order, identified by its integer id.
 */
package com.tordaro.order_milk.biz;

public interface IQuitSelectOrder {

    public void quitSelectOrder(int o_id);
}
