/*
 * String command names for events, covering cart add, remove/clear, refresh and checkout. Each
 * value must stay unique because commands are told apart by text.
 */
package com.jc.htqd.base;

/**
 * desc   : 事件命令常量
 */
public class BaseConstants {

    public static final String ADD_TO_SHOP_CART = "cmd-addto-shop-cart";
    /**
     * 移除掉一个或者是清空购物车
     */
    public static final String DEL_AND_CLEAR_CART = "cmd-del-and-clear-cart";
    /**
     * 刷新购物车
     */
    public static final String REFRESH_SHOP_CART = "cmd-refresh-shop-cart";
    /**
     * 购物车结算
     */
    public static final String SHOP_CART_SETTLEMENT = "cmd-shopcart-settlement";
}
