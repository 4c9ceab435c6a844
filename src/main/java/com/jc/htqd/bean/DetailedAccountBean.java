/*
 * Gson target for the account detail answer: result holds accList, with one entry per income or
 * expense carrying its sign, amount, description and time as strings.
 */
package com.jc.htqd.bean;

import java.util.List;

/**
 * 账户明细（1063）：{result:{accList:[{symbol,amount,desc,createTime}]}}
 */
public class DetailedAccountBean {
    /**
     * Gson leaves result and accList null when the answer lacks them, so readers must check before
     * use.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<AccListBean> accList;

        public List<AccListBean> getAccList() {
            return accList;
        }

        public static class AccListBean {
            /** "+" 收入，"-" 支出 */
            private String symbol;
            /** 金额，按服务器给的数字原样显示 */
            private String amount;
            private String desc;
            private String createTime;

            public String getSymbol() {
                return symbol;
            }

            public String getAmount() {
                return amount;
            }

            public String getDesc() {
                return desc;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
