/*
 * Shows one customer's order details on a detail screen. newInstance puts a
 * TripartiteOrderDetailBos into the arguments under "customerDetails", and onCreate reads it back
 * into detailData. onCreateView inflates the layout into root, and onViewCreated then fills every
 * view from detailData. Each view property looks itself up in root when it is read, so the filling
 * has to run after onCreateView. If no detail object arrives, the views keep the values set in the
 * layout.
 */
package com.jc.htqd.tripartite_zone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jc.htqd.R
import com.jc.htqd.base.BaseFragment
import com.jc.htqd.tripartite_zone.bean.TripartiteOrderDetailBos

class TripartiteOrderDetailFragment : BaseFragment() {

    /**
     * Set only in onCreateView and never cleared here, so it holds the most recently inflated
     * layout.
     */
    private var root :View? = null
    /**
     * Filled once in onCreate from the arguments. It stays null when the fragment has no arguments
     * or they lack the key.
     */
    private var detailData: TripartiteOrderDetailBos? = null

    /**
     * Each view below is looked up in the current root on every access, so a recreated view gets
     * the data. Access must come after onCreateView has set root, or root!! throws.
     */
    private val customerNameTv: TextView get() =
        root!!.findViewById<TextView>(R.id.customer_name)
    private val customerAgeTv: TextView get() =
        root!!.findViewById<TextView>(R.id.customer_age)
    private val customerZoneTv: TextView get() =
        root!!.findViewById<TextView>(R.id.customer_zone)
    private val applyTimeTv: TextView get() =
        root!!.findViewById<TextView>(R.id.apply_time)
    private val customerLevelTv: TextView get() =
        root!!.findViewById<TextView>(R.id.customer_level)
    private val channelTv: TextView get() =
        root!!.findViewById<TextView>(R.id.tv_channel)
    private val amountTv: TextView get() =
        root!!.findViewById<TextView>(R.id.tv_amount)
    private val deadlineTv: TextView get() =
        root!!.findViewById<TextView>(R.id.tv_deadline)
    private val customerPhoneTv: TextView get() =
        root!!.findViewById<TextView>(R.id.customer_phone)
    private val professionalIdentityTv: TextView get() =
        root!!.findViewById<TextView>(R.id.tv_professional_identity)
    private val salaryMethodTv: TextView get() =
        root!!.findViewById<TextView>(R.id.tv_salary_method)
    private val salaryValueTv: TextView get() =
        root!!.findViewById<TextView>(R.id.tv_salary)
    private val customerAddressTv: TextView get() =
        root!!.findViewById<TextView>(R.id.tv_address)
    private val uInsuranceValueTv: TextView get() =
        root!!.findViewById<TextView>(R.id.tv_uinsurance)
    private val houseFundDataTv: TextView get() =
        root!!.findViewById<TextView>(R.id.tv_houseFundData)
    private val haveHouseDataTv: TextView get() =
        root!!.findViewById<TextView>(R.id.tv_haveHouseData)
    private val haveHouseDataIv: ImageView get() =
        root!!.findViewById<ImageView>(R.id.iv_haveHouseData)
    private val haveHouseMortgageIv: ImageView get() =
        root!!.findViewById<ImageView>(R.id.iv_haveHouseMortgage)
    private val haveCarDataTv: TextView get() =
        root!!.findViewById<TextView>(R.id.tv_haveCarData)
    private val haveCarDataIv: ImageView get() =
        root!!.findViewById<ImageView>(R.id.iv_haveCarData)
    private val haveCarMortgageIv: ImageView get() =
        root!!.findViewById<ImageView>(R.id.iv_haveCarMortgage)
    private val sesamePointDataTv: TextView get() =
        root!!.findViewById<TextView>(R.id.tv_sesamePointData)
    private val cInsuranceTypeDataTv: TextView get() =
        root!!.findViewById<TextView>(R.id.tv_cInsuranceTypeData)
    private val creditCardDataTv: TextView get() =
        root!!.findViewById<TextView>(R.id.tv_creditCardData)
    private val microLoanTv: TextView get() =
        root!!.findViewById<TextView>(R.id.tv_micro_loan)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are null when the fragment is built without newInstance. In that case
        // detailData stays null and initViewAndData returns before touching any view.
        arguments?.let {
            detailData = it.getParcelable("customerDetails")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Passing false for attachToRoot leaves adding the view to container to the fragment
        // manager. The returned view is also kept in root so the view getters can find their
        // children.
        root = inflater.inflate(R.layout.fragment_tripartite_detail, container, false)
        return root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs here and not in onCreate, because the view getters need root, which exists
        // only after onCreateView.
        initViewAndData()
    }

    private fun initViewAndData() {
        // The local copy gives a non-null value for the rest of the method. A null detail returns
        // early, so no view is changed.
        val detailData = this.detailData ?: return
        customerNameTv.text = detailData.name
        // The age is put into the text before String.format runs, so an age of 30 shows "30岁".
        customerAgeTv.text = String.format("${detailData.age}岁")
        customerZoneTv.text = detailData.zone
        applyTimeTv.text = detailData.applyTime
        // The level is fixed text and is never read from detailData.
        customerLevelTv.text = "优质"
        // A null or empty source name shows "-" instead of a blank field.
        channelTv.text = if (detailData.sourceTypeName.isNullOrEmpty()) "-" else detailData.sourceTypeName
        // Dividing by 10000.0 gives a Double that %s prints with the 万 suffix. For example, 50000
        // becomes "5.0万" and 12345 becomes "1.2345万".
        amountTv.text = String.format("%s万", detailData.amount / 10000.0)
        deadlineTv.text = String.format("${detailData.deadline}期")
        customerPhoneTv.text = detailData.phone
        // Professional identity, and the address below, always show "-" whatever the data holds.
        professionalIdentityTv.text = "-"
        salaryMethodTv.text = detailData.payMethodsName
        salaryValueTv.text = detailData.salaryData
        customerAddressTv.text = "-"
        uInsuranceValueTv.text = detailData.uInsuranceName
        houseFundDataTv.text = detailData.houseFundName
        haveHouseDataTv.text = detailData.haveHouseName
        // A nonzero haveHouse hides the text and shows the image, and zero does the opposite.
        // INVISIBLE keeps the hidden view's space, so the row layout does not shift.
        haveHouseDataTv.visibility = if (detailData.haveHouse != 0) View.INVISIBLE else View.VISIBLE
        haveHouseDataIv.visibility = if (detailData.haveHouse != 0) View.VISIBLE else View.INVISIBLE
        // Any nonzero mortgage flag picks icon_diya, and zero picks icon_undiya. The car row below
        // follows the same rule.
        haveHouseMortgageIv.setImageResource(if (detailData.houseMortgage != 0) R.mipmap.icon_diya else R.mipmap.icon_undiya )
        haveCarDataTv.text = detailData.haveCarName
        // Same switch as the house row: a nonzero haveCar shows the image, and zero shows the
        // text.
        haveCarDataTv.visibility = if (detailData.haveCar != 0) View.INVISIBLE else View.VISIBLE
        haveCarDataIv.visibility = if (detailData.haveCar != 0) View.VISIBLE else View.INVISIBLE
        haveCarMortgageIv.setImageResource(if (detailData.carMortgage != 0) R.mipmap.icon_diya else R.mipmap.icon_undiya)
        sesamePointDataTv.text = detailData.sesamePointData
        cInsuranceTypeDataTv.text = detailData.cInsuranceName
        creditCardDataTv.text = detailData.creditCardName
        microLoanTv.text = detailData.wldData
    }

    companion object {
        /**
         * Creates a fragment that shows the given order details.
         *
         * @param detailData the order details to display.
         * @return A new instance of fragment TripartiteOrderDetailFragment.
         */
        @JvmStatic
        fun newInstance(detailData: TripartiteOrderDetailBos?) =
            TripartiteOrderDetailFragment().apply {
                // The key must match the one onCreate reads, or detailData stays null and nothing
                // is filled. A null detailData is stored as-is and gives the same empty result.
                arguments = Bundle().apply {
                    putParcelable("customerDetails", detailData)
                }
            }
    }
}
