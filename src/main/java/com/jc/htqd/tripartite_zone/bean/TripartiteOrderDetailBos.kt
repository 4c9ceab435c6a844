/*
 * Holds one order's applicant and loan details as an immutable data class and lets it travel
 * between Android components inside a Parcel. writeToParcel writes the constructor fields in
 * declaration order. CREATOR.createFromParcel reads them back in that same order and passes them
 * to the constructor, so both sequences must always change together. The two nullable tail fields
 * carry a 0/1 presence flag ahead of their data, and each remarks item writes and reads itself
 * through RemarksBos. Three computed properties turn the salary, sesamePoint and wld codes into
 * display text without storing anything extra.
 */
package com.jc.htqd.tripartite_zone.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Most Int fields are status codes whose meanings sit in the comments beside them. String fields
 * declared without ? must be non-null at construction, which is what lets createFromParcel assert
 * them with !!. Only sourceTypeName, payTaxesName, invoicingName, remark and remarks may be null.
 */
data class TripartiteOrderDetailBos(
    val age: Int,//年龄
    val alert_status: Int,//app是否置灰--- 0正常 1灰色
    val amount: Double,//授信可借款金额
    val amountStatus: Int,//是否有金额却不显示 0否 1是
    val applyId: String,
    val applyTime: String,
    val businessLicence: Int,//营业执照类  0无   1有
    val cInsurance: Int,// 商业保险（0：无，1：有）
    val cInsuranceName: String, //商业保险有效期
    val cInsurancePrice: Int,//商业保险金额
    val cInsuranceType: Int, // 商业保险类型  0无  1车险 2是人寿保险
    val cInsuranceTypeName: String,//  商业保险类型  0无  1车险 2是人寿保险
    val cInsuranceYear: Int,//  商业保险几年的
    val carMortgage: Int, //抵押车  0否  1是
    val city: String,
    val classifyType: Int, //派单模式 1派单 2分发 3回流
    val creditCard: Int,// 是否有信用卡	 0 无   1 有
    val creditCardName: String,// 信用卡类型
    val creditOrderPriceShow: Int, //信用贷款是否显示1是0否
    val creditPrice: Double,// 同业贷款额度
    val creditSwitchStatus: Int,//是否是信用贷订单 1是0否
    val deadline: String,// 放款期限
    val discount: Double,// 同业贷款折扣
    val discountRate: Double,// 信用贷订单费率
    val education: Int, //学历
    val educationName: String, //文化程度  多个文化程度
    val haveCar: Int, //是否有车   0无   1有
    val haveCarName: String,
    val haveHouse: Int,//是否有房  0无   1有
    val haveHouseName: String,
    val haveVouchers: Int,// 是否有公务员证  0 无   1 有
    val hide_status: Int,////是否是灰色订单---0否，1是
    val highInterest: Int, //是否高息贷款 0无 1有  app
    val highInterestName: String,
    val houseFund: Int,//是否有公积金	0无  1有
    val houseFundName: String,
    val houseMortgage: Int,//是否抵押房  0无  1有
    val iHave: Int, //是否有关联平台信用卡	0没有  1有
    val isFravorite: Int,//是否是收藏 1是
    val localCity: String,
    val localDistrict: String,
    val localProvince: String,
    val name: String,
    val occupation: Int, //	是否有官方证明文件  0无 1有
    val payMethods: Int, //	还款方式 1按月付息到期还本  2按季付息到期还本  3按月等额本息  4按月等额本金  5一次性付息  6按半年付息
    val payMethodsName: String, //房抵贷 --	还款方式
    val phone: String,
    val price: Double,//申请贷款金额
    val property: Int,// 是否有不动产	0 无   1 有
    val propertyName: String,
    val province: String,
    val salary: Int,//收入水平
    val sesamePoint: Int,// 芝麻分档位 0无 1=600以上 2=650以上 3=700以上
    val sex: Int,
    val sexName: String,
    val sourceType: Int,
    val sourceTypeName: String?,// 区地址---来源
    val status: Int, //	1 申请中    2 面谈成功    3 放款谈判阶段    4 方案签订，放款中     6 已无效订单；
    val statusName: String, // 贷款状态
    val taobao4: Int,//大于0显示 淘宝广告图标
    val thisPrice: Double,// 打包价格
    val uInsurance: Int,
    val uInsuranceName: String, //商业保险 --	有效期
    val vipPrice: Double,// 订单上浮金额
    val wld: Int, //是否有网贷记录 0无  1有
    val workPlace: String,
    val customerLevel: String,//等级
    val zone: String,//区，地址
    val payTaxes: Int,
    val payTaxesName: String?,
    val invoicing: Int,
    val invoicingName: String?,
    val remark: Int?,
    val remarks: List<RemarksBos>?


) : Parcelable {


    /**
     * //收入水平
     * 0未知，1=3000以下，2=3000-6000，3=6000-20000，4=20000-100000，5=100000以上
     */
    val salaryData: String get() {
        // Maps the salary tier code to its income range label, so salary 2 gives "3000-6000". A
        // code outside 0..5 falls through to its own digits, so salary 7 shows as "7".
        return when (salary) {
            0 -> "未知"
            1 -> "3000以下"
            2 -> "3000-6000"
            3 -> "6000-20000"
            4 -> "20000-100000"
            5 -> "100000以上"
            else -> "$salary"
        }
    }

    /**
     * 芝麻分档位 0无 1=600以上 2=650以上 3=700以上，其他为无
     */
    val sesamePointData: String get() {
        // Unlike salaryData, every code other than 1, 2 or 3 maps to "无", including 0 and negative
        // values, so an unknown tier never shows its raw number. For example, sesamePoint 2 gives
        // "650以上" and 4 gives "无".
        return when (sesamePoint) {
            1 -> "600以上"
            2 -> "650以上"
            3 -> "700以上"
            else -> "无"
        }
    }

    /**
     * 是否有网贷记录 0无  1有
     */
    val wldData: String get() {
        // Only the exact value 1 counts as having a record; 0, 2 or any other code all display
        // "无".
        return if (wld == 1) "有" else "无"
    }

    // Parcel data carries no field names, so this write order is the whole format. Each value must
    // be written with the same type and at the same position that createFromParcel reads it, and a
    // new field must be added at matching points in both methods. The three nullable strings rely
    // on writeString accepting null.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(age)
        parcel.writeInt(alert_status)
        parcel.writeDouble(amount)
        parcel.writeInt(amountStatus)
        parcel.writeString(applyId)
        parcel.writeString(applyTime)
        parcel.writeInt(businessLicence)
        parcel.writeInt(cInsurance)
        parcel.writeString(cInsuranceName)
        parcel.writeInt(cInsurancePrice)
        parcel.writeInt(cInsuranceType)
        parcel.writeString(cInsuranceTypeName)
        parcel.writeInt(cInsuranceYear)
        parcel.writeInt(carMortgage)
        parcel.writeString(city)
        parcel.writeInt(classifyType)
        parcel.writeInt(creditCard)
        parcel.writeString(creditCardName)
        parcel.writeInt(creditOrderPriceShow)
        parcel.writeDouble(creditPrice)
        parcel.writeInt(creditSwitchStatus)
        parcel.writeString(deadline)
        parcel.writeDouble(discount)
        parcel.writeDouble(discountRate)
        parcel.writeInt(education)
        parcel.writeString(educationName)
        parcel.writeInt(haveCar)
        parcel.writeString(haveCarName)
        parcel.writeInt(haveHouse)
        parcel.writeString(haveHouseName)
        parcel.writeInt(haveVouchers)
        parcel.writeInt(hide_status)
        parcel.writeInt(highInterest)
        parcel.writeString(highInterestName)
        parcel.writeInt(houseFund)
        parcel.writeString(houseFundName)
        parcel.writeInt(houseMortgage)
        parcel.writeInt(iHave)
        parcel.writeInt(isFravorite)
        parcel.writeString(localCity)
        parcel.writeString(localDistrict)
        parcel.writeString(localProvince)
        parcel.writeString(name)
        parcel.writeInt(occupation)
        parcel.writeInt(payMethods)
        parcel.writeString(payMethodsName)
        parcel.writeString(phone)
        parcel.writeDouble(price)
        parcel.writeInt(property)
        parcel.writeString(propertyName)
        parcel.writeString(province)
        parcel.writeInt(salary)
        parcel.writeInt(sesamePoint)
        parcel.writeInt(sex)
        parcel.writeString(sexName)
        parcel.writeInt(sourceType)
        parcel.writeString(sourceTypeName)
        parcel.writeInt(status)
        parcel.writeString(statusName)
        parcel.writeInt(taobao4)
        parcel.writeDouble(thisPrice)
        parcel.writeInt(uInsurance)
        parcel.writeString(uInsuranceName)
        parcel.writeDouble(vipPrice)
        parcel.writeInt(wld)
        parcel.writeString(workPlace)
        parcel.writeString(customerLevel)
        parcel.writeString(zone)
        parcel.writeInt(payTaxes)
        parcel.writeString(payTaxesName)
        parcel.writeInt(invoicing)
        parcel.writeString(invoicingName)

        // A nullable Int has no direct Parcel form, so a leading 0 marks null and a leading 1 is
        // followed by the value. For example, remark 5 writes 1 then 5, while null writes only 0.
        if (remark == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(remark)
        }
        // The list uses the same presence flag, then its size, then each RemarksBos in turn with
        // the same flags. Three remarks write 1, 3 and then three item records. An empty list
        // writes 1 and 0, so it comes back as an empty list rather than null.
        if (remarks == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(remarks.size)
            for (bos in remarks) {
                bos.writeToParcel(parcel, flags)
            }
        }
    }



    // Naming the companion CREATOR gives Android's Parcelable machinery the creator it looks up
    // under that name. Its reads must stay in step, field by field, with writeToParcel.
    companion object CREATOR : Parcelable.Creator<TripartiteOrderDetailBos> {
        override fun createFromParcel(parcel: Parcel): TripartiteOrderDetailBos {
            val age = parcel.readInt()
            val alert_status = parcel.readInt()
            val amount = parcel.readDouble()
            val amountStatus = parcel.readInt()
            // The !! holds because writeToParcel only ever writes non-null values for these
            // non-null properties. A parcel from any other writer with a null in one of these
            // slots would throw a NullPointerException instead of building the object.
            val applyId = parcel.readString()!!
            val applyTime = parcel.readString()!!
            val businessLicence = parcel.readInt()

            val cInsurance = parcel.readInt()
            val cInsuranceName = parcel.readString()!!
            val cInsurancePrice = parcel.readInt()
            val cInsuranceType = parcel.readInt()
            val cInsuranceTypeName = parcel.readString()!!
            val cInsuranceYear = parcel.readInt()
            val carMortgage = parcel.readInt()
            val city = parcel.readString()!!
            val classifyType = parcel.readInt()
            val creditCard = parcel.readInt()
            val creditCardName = parcel.readString()!!
            val creditOrderPriceShow = parcel.readInt()
            val creditPrice = parcel.readDouble()
            val creditSwitchStatus = parcel.readInt()
            val deadline = parcel.readString()!!
            val discount = parcel.readDouble()
            val discountRate = parcel.readDouble()
            val education = parcel.readInt()
            val educationName = parcel.readString()!!
            val haveCar = parcel.readInt()
            val haveCarName = parcel.readString()!!
            val haveHouse = parcel.readInt()
            val haveHouseName = parcel.readString()!!
            val haveVouchers = parcel.readInt()

            // Each read advances the parcel's position, so moving or dropping one line shifts
            // every later field onto the wrong bytes, even when the types still happen to line up.
            val hide_status = parcel.readInt()
            val highInterest = parcel.readInt()
            val highInterestName = parcel.readString()!!
            val houseFund = parcel.readInt()
            val houseFundName = parcel.readString()!!
            val houseMortgage = parcel.readInt()

            val iHave = parcel.readInt()
            val isFravorite = parcel.readInt()
            val localCity = parcel.readString()!!
            val localDistrict = parcel.readString()!!
            val localProvince = parcel.readString()!!
            val name = parcel.readString()!!
            val occupation = parcel.readInt()
            val payMethods = parcel.readInt()
            val payMethodsName = parcel.readString()!!
            val phone = parcel.readString()!!
            val price = parcel.readDouble()
            val property = parcel.readInt()
            val propertyName = parcel.readString()!!
            val province = parcel.readString()!!
            val salary = parcel.readInt()
            val sesamePoint = parcel.readInt()
            val sex = parcel.readInt()
            val sexName = parcel.readString()!!
            val sourceType = parcel.readInt()
            // sourceTypeName is read without !! because it is nullable and may come back as null;
            // payTaxesName and invoicingName below follow the same rule.
            val sourceTypeName = parcel.readString()
            val status = parcel.readInt()
            val statusName = parcel.readString()!!
            val taobao4 = parcel.readInt()
            val thisPrice = parcel.readDouble()
            val uInsurance = parcel.readInt()
            val uInsuranceName = parcel.readString()!!
            val vipPrice = parcel.readDouble()
            val wld = parcel.readInt()
            val workPlace = parcel.readString()!!
            val customerLevel = parcel.readString()!!
            val zone = parcel.readString()!!
            val payTaxes = parcel.readInt()
            val payTaxesName = parcel.readString()
            val invoicing = parcel.readInt()
            val invoicingName = parcel.readString()


            // Reads the presence flag written for remark. A flag of 0 yields null without
            // consuming a value, and any other flag consumes the next Int as the remark.
            val remark: Int? = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }

            // Rebuilds remarks by reading its flag and size, presizing the ArrayList, and then
            // letting RemarksBos.CREATOR read each item in the order it was written. The size must
            // be read before the items, or the items would be parsed from the wrong position.
            val remarks: ArrayList<RemarksBos>? = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list: ArrayList<RemarksBos> = ArrayList(size)
                for (i in 0 until size) {
                    list.add(RemarksBos.CREATOR.createFromParcel(parcel))
                }
                list
            }


            // Arguments are passed by position, so their order must match the constructor's
            // parameter order. Swapping two values of the same type, such as two Ints, would still
            // compile but would put the data into the wrong fields.
            return TripartiteOrderDetailBos(
                age,
                alert_status,
                amount,
                amountStatus,
                applyId,
                applyTime,
                businessLicence,
                cInsurance,
                cInsuranceName,
                cInsurancePrice,
                cInsuranceType,
                cInsuranceTypeName,
                cInsuranceYear,
                carMortgage,
                city,
                classifyType,
                creditCard,
                creditCardName,
                creditOrderPriceShow,
                creditPrice,
                creditSwitchStatus,
                deadline,
                discount,
                discountRate,
                education,
                educationName,
                haveCar,
                haveCarName,
                haveHouse,
                haveHouseName,
                haveVouchers,
                hide_status,
                highInterest,
                highInterestName,
                houseFund,
                houseFundName,
                houseMortgage,
                iHave,
                isFravorite,
                localCity,
                localDistrict,
                localProvince,
                name,
                occupation,
                payMethods,
                payMethodsName,
                phone,
                price,
                property,
                propertyName,
                province,
                salary,
                sesamePoint,
                sex,
                sexName,
                sourceType,
                sourceTypeName,
                status,
                statusName,
                taobao4,
                thisPrice,
                uInsurance,
                uInsuranceName,
                vipPrice,
                wld,
                workPlace,
                customerLevel,
                zone,
                payTaxes,
                payTaxesName,
                invoicing,
                invoicingName,
                remark,
                remarks
            )
        }

        /**
         * Returns an array of the given size holding only nulls, as Parcelable.Creator requires;
         * it creates no order objects itself.
         */
        override fun newArray(size: Int): Array<TripartiteOrderDetailBos?> {
            return arrayOfNulls(size)
        }
    }

    // Returns 0 because no field is a file descriptor, so no special-content flag applies to this
    // object.
    override fun describeContents(): Int {
        return 0
    }
}
