/*
 * Shows one tripartite order's customer and loan details in a fragment. newInstance stores the
 * detail object in the arguments under "customerDetails", and onCreate reads it back. onCreateView
 * inflates the layout and keeps its root. onViewCreated then fills the views. The view getters
 * below look up views through that root, so filling can only happen after onCreateView. Remarks
 * are shown in a vertical list through an adapter created once per fragment instance.
 */
package com.jc.htqd.tripartite_zone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jc.htqd.R
import com.jc.htqd.base.BaseFragment
import com.jc.htqd.tripartite_zone.bean.TripartiteOrderDetailBos

class TripartiteOrderElectricSalesDetailFragment : BaseFragment() {
    /**
     * Null until onCreate reads the arguments. It stays null if newInstance was given null, and
     * then initViewAndData returns without touching any view.
     */
    private var detailData: TripartiteOrderDetailBos? = null

    companion object {
        @JvmStatic
        fun newInstance(detailData: TripartiteOrderDetailBos?): TripartiteOrderElectricSalesDetailFragment {
            val bundle = Bundle()
            // This key must match the one read in onCreate, or the detail object will not be
            // found.
            bundle.putParcelable("customerDetails", detailData)
            val fragment = TripartiteOrderElectricSalesDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The arguments bundle is kept when the fragment is recreated, so this read restores
            // the same detail object after recreation.
            detailData = arguments?.getParcelable("customerDetails")
        }
    }

    /**
     * Assigned in onCreateView and not cleared anywhere in this class. Every view getter
     * dereferences it with !!.
     */
    private var root: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(R.layout.fragment_tripartite_detail_electric_sales, container, false)
        return root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewAndData()
    }

    /**
     * These lookups go through root!!, so they must not run before onCreateView sets root. Each
     * looks in the current root on every access, so a recreated view gets the data.
     */
    private val applyTimeTv get() =
        root!!.findViewById<TextView>(R.id.apply_time)
    private val customerNameTv get() =
        root!!.findViewById<TextView>(R.id.customer_name)
    private val customerSexTv get() =
        root!!.findViewById<TextView>(R.id.customer_sex)
    private val customerZoneTv get() =
        root!!.findViewById<TextView>(R.id.customer_zone)
    private val customerLevelTv get() =
        root!!.findViewById<TextView>(R.id.customer_level)
    private val orderPriceTv get() =
        root!!.findViewById<TextView>(R.id.tv_order_price)
    private val deadlineTv get() =
        root!!.findViewById<TextView>(R.id.tv_deadline)
    private val amountTv get() =
        root!!.findViewById<TextView>(R.id.tv_amount)
    private val customerPhoneTv get() =
        root!!.findViewById<TextView>(R.id.customer_phone)
    private val professionalIdentityTv get() =
        root!!.findViewById<TextView>(R.id.tv_professional_identity)
    private val salaryMethodTv get() =
        root!!.findViewById<TextView>(R.id.tv_salary_method)
    private val haveHouseDataTv get() =
        root!!.findViewById<TextView>(R.id.tv_haveHouseData)
    private val haveHouseDataIv get() =
        root!!.findViewById<ImageView>(R.id.iv_haveHouseData)
    private val haveHouseMortgageIv get() =
        root!!.findViewById<ImageView>(R.id.iv_haveHouseMortgage)
    private val haveCarDataTv get() =
        root!!.findViewById<TextView>(R.id.tv_haveCarData)
    private val haveCarDataIv get() =
        root!!.findViewById<ImageView>(R.id.iv_haveCarData)
    private val haveCarMortgageIv get() =
        root!!.findViewById<ImageView>(R.id.iv_haveCarMortgage)
    private val uInsuranceValueTv get() =
        root!!.findViewById<TextView>(R.id.tv_uinsurance)
    private val cInsuranceTypeDataTv get() =
        root!!.findViewById<TextView>(R.id.tv_cInsuranceTypeData)
    private val payTaxDataTv get() =
        root!!.findViewById<TextView>(R.id.tv_paytaxData)
    private val invoiceTv get() =
        root!!.findViewById<TextView>(R.id.tv_invoiceData)
    private val recycler get() =
        root!!.findViewById<RecyclerView>(R.id.recycler)
    /**
     * Built on first use, so one adapter serves this fragment instance even if initViewAndData
     * runs again for a new view.
     */
    private val mAdapter by lazy {
        TripartiteOrderElectricSalesDetailRemarksAdapter()
    }

    private fun initViewAndData() {
        // On a missing detail object, every view keeps whatever its layout defines.
        if (detailData == null) {
            return
        }
        applyTimeTv.text = detailData!!.applyTime
        customerNameTv.text = detailData!!.name
        customerSexTv.text = detailData!!.sexName
        customerZoneTv.text = detailData!!.zone
        customerLevelTv.text = detailData!!.customerLevel
        orderPriceTv.text = detailData!!.price.toString()
        // The deadline is put into the template before formatting, so a deadline of 12 shows as
        // "12期".
        deadlineTv.text = String.format("${detailData!!.deadline}期")
        // The amount is divided by 10000.0 to show it in 万. For example, 50000 becomes 5.0 and
        // shows as "5.0万", because %s prints the Double's toString.
        amountTv.text = String.format("%s万", detailData!!.amount / 10000.0)
        customerPhoneTv.text = detailData!!.phone
        professionalIdentityTv.text = "-"
        //薪资方式
        salaryMethodTv.text = detailData!!.payMethodsName
        //房产资料
        haveHouseDataTv.text = detailData!!.haveHouseName
        // When haveHouse is 0, the text is shown and the icon hidden. Any other value shows the
        // icon instead. INVISIBLE keeps the hidden view's space, so the row layout does not shift.
        haveHouseDataTv.visibility = if (detailData!!.haveHouse == 0) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        haveHouseDataIv.visibility = if (detailData!!.haveHouse == 0) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        //抵押
        haveHouseMortgageIv.setImageResource(if (detailData!!.houseMortgage == 0) {
            // A houseMortgage of 0 selects the not-mortgaged icon. Every other value selects the
            // mortgaged one.
            R.mipmap.icon_undiya
        } else {
            R.mipmap.icon_diya
        })

        //车产资料
        haveCarDataTv.text = detailData!!.haveCarName
        // This follows the same rule as the house row: haveCar 0 shows the text, and any other
        // value shows the icon.
        haveCarDataTv.visibility = if (detailData!!.haveCar == 0) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        haveCarDataIv.visibility = if (detailData!!.haveCar == 0) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        //抵押
        haveCarMortgageIv.setImageResource(if (detailData!!.carMortgage == 0) {
            // The mortgage icon is picked from carMortgage by the same 0-versus-other rule.
            R.mipmap.icon_undiya
        } else {
            R.mipmap.icon_diya
        })
        //是否有社保 及 公积金
        uInsuranceValueTv.text =detailData!!.uInsuranceName
        //是否有是商业保险
        cInsuranceTypeDataTv.text = detailData!!.cInsuranceName

        payTaxDataTv.text = detailData!!.payTaxesName.toString()
        invoiceTv.text = detailData!!.invoicingName.toString()

        // The adapter is attached before data is set, so remarks given to it later appear in this
        // list.
        recycler.adapter = mAdapter
        // This tells RecyclerView that changes to the adapter's content do not change the list's
        // own size.
        recycler.setHasFixedSize(true)
        // With nested scrolling off, the list does not take part in nested scroll handling.
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager =
            LinearLayoutManager(recycler.context, LinearLayoutManager.VERTICAL, false)
        val remarks = detailData!!.remarks
        // When remarks are null or empty, no data is given to the adapter here.
        if (!remarks.isNullOrEmpty()) {
            mAdapter.setNewData(remarks)
        }
    }
}
