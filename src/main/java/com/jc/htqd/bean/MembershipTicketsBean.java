/*
 * Gson target for the member voucher answer: result.avResult lists vouchers, each with an integer
 * amount, an expiry date string and a valid flag.
 */
package com.jc.htqd.bean;

import java.util.List;

/**
 * 会员券（1066）：{result:{avResult:[{vouchersAmount,expiryDate,valid}]}}
 */
public class MembershipTicketsBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<AvResultBean> avResult;

        public List<AvResultBean> getAvResult() {
            return avResult;
        }

        public static class AvResultBean {
            /**
             * Gson leaves int fields at 0 when the answer omits them, so a missing amount or valid
             * flag reads as 0, not 1.
             */
            private int vouchersAmount;
            private String expiryDate;
            /** 1 未使用 */
            private int valid;

            public int getVouchersAmount() {
                return vouchersAmount;
            }

            public String getExpiryDate() {
                return expiryDate;
            }

            public int getValid() {
                return valid;
            }
        }
    }
}
