/*
 * Stand-in for autolayout's AutoLayoutActivity (com.zhy.autolayout), written for this project: the
 * library is not served. The app's layouts are written in dp, so there is nothing to rescale; the
 * class is the AndroidX activity base the app's screens extend.
 */
package com.zhy.autolayout;

import androidx.appcompat.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
