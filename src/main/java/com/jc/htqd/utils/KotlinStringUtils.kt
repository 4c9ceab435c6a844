package com.jc.htqd.utils

object KotlinStringUtils {
    //    @JvmStatic只针对单例 object 单例 companion object 伴随对象
    // 隐藏手机号第4到11位
    @JvmStatic
    fun phoneTm(phone: String?): String {
        if (phone == null) {
            return ""
        }
        if (phone.length < 11) {
            return phone
        }
        // Masks indexes 3 to 10: "13812345678" becomes "138********". Shorter input comes back
        // unmasked.
        return phone.replaceRange(3, 11, "********")
    }
}
