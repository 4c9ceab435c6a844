package com.jc.htqd.main.dial;

import com.jc.htqd.main.jump.DialAndJumpListActivity;

/**
 * 弹单（转盘）客户页：即 DialAndJumpListActivity
 */
public class MyDialActivity extends DialAndJumpListActivity {
}
