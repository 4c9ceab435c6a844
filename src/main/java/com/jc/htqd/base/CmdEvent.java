package com.jc.htqd.base;

/**
 * EventBus command: a "cmd-…" code and, for some codes, the applyId it concerns.
 */
public class CmdEvent {
    public final String code;
    public final String data;

    public CmdEvent(String code) {
        this(code, null);
    }

    public CmdEvent(String code, String data) {
        this.code = code;
        this.data = data;
    }
}
