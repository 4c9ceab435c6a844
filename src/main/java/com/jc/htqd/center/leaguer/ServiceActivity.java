package com.jc.htqd.center.leaguer;

import com.jc.htqd.CustomerActivity;

/**
 * 联系客服：即客服中心
 */
public class ServiceActivity extends CustomerActivity {
}
