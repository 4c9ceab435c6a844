/*
 * Shows one remote image in a full-screen layout, loaded by Glide from a fixed server path, and
 * closes on the back action.
 */
package com.jc.htqd.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.jc.htqd.R
import com.jc.htqd.base.BaseActivity
import com.jc.htqd.values.Urls

class PublicCooperationActivity : BaseActivity() {
    companion object {

        /**
         * Built once from the scheme and host in Urls, always on port 8083.
         */
        val path = Urls.SCHEME + "://" + Urls.HOST + ":8083/resource/img/dghz1.jpg"
    }

    override fun back(v: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_public_cooperation)
        val view = findViewById<ImageView>(R.id.imageView)
        // The placeholder shows until the download finishes.
        Glide.with(this)
            .load(path)
            .placeholder(R.mipmap.icon_upload_img_normal)
            .into(view)
    }
}
