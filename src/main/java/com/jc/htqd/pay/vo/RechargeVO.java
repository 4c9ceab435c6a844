/*
 * Holds one recharge option as a mutable bean: an int amount shown as the price, the bonus kept as
 * a string, descriptive texts, an id, a marking code and two list flags. Only getMarkingName
 * derives a value; the other members are plain accessors. itemChoice is the per-row selection
 * state that RechargeTypeAdapter reads while binding and rewrites in resetItems and clearSelected.
 */
package com.jc.htqd.pay.vo;

@SuppressWarnings("all")
public class RechargeVO {
    private int amount;
    private String present;
    private String desc;
    private String name, summary, rechargeId;
    private int marking;//1是抢，2是赠送
    private int itemShow;//充值列表中是否显示
    private boolean itemChoice = false;//充值列表中是否选中

    public String getPresent() {
        return present;
    }

    public void setPresent(String present) {
        this.present = present;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getMarking() {
        return marking;
    }

    public void setMarking(int marking) {
        this.marking = marking;
    }

    /**
     * Maps marking 1 and 2 to their one-character labels. Any other code falls back to its decimal
     * text, so 3 gives "3" and the default 0 gives "0".
     */
    public String getMarkingName() {
        return marking == 1 ? "抢" : marking == 2 ?"送": marking+"";
    }

    public int getItemShow() {
        return itemShow;
    }

    public void setItemShow(int itemShow) {
        this.itemShow = itemShow;
    }

    public boolean isItemChoice() {
        return itemChoice;
    }

    public void setItemChoice(boolean itemChoice) {
        this.itemChoice = itemChoice;
    }
}
