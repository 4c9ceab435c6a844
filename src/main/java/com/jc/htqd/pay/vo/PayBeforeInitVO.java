/*
 * First-load data for the recharge page: the notice text and the recharge options;
 * DiffBeforeActivity reads only the list.
 */
package com.jc.htqd.pay.vo;

import java.util.List;

/**
 * 充值页初始化数据：顶部公告与充值项
 */
public class PayBeforeInitVO {
    private String notice;
    private List<RechargeVO> recharList;

    public String getNotice() {
        return notice;
    }

    public List<RechargeVO> getRecharList() {
        return recharList;
    }
}
