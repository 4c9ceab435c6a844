/*
 * Opens a single-choice file picker limited to audio files, themed with the app's rail style.
 */
package com.jc.htqd.newadd

import android.app.Activity
import com.jc.htqd.R
import me.rosuh.filepicker.config.FilePickerManager
import me.rosuh.filepicker.filetype.AudioFileType

object FilePickerUtils {
    /**
     * 调起音频文件选择器
     * @param requestCode 请求code
     */
    @JvmStatic
    fun selectFile(activity: Activity,requestCode: Int) {
        // The chosen file comes back to the given activity's result callback, matched by
        // requestCode.
        FilePickerManager.from(activity)
            //选择器主题样式
            .setTheme(R.style.FilePickerThemeRail)
            //启用单选
            .enableSingleChoice()
            //注册音频文件类型
            .registerFileType(arrayListOf(
                AudioFileType()
            ))
            .forResult(requestCode)
    }
}
