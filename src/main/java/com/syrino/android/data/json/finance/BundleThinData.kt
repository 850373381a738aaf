package com.syrino.android.data.json.finance

import android.annotation.SuppressLint

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.extensions.secondOrElse

@SuppressLint("WrongConstant")
open class BundleThinData : BundleTinyData()
{
    @SerializedName("pitch")
    var pitch: String = ""

    @BundleType
    @SerializedName("bundle_type")
    var bundleType: String = ""

    @SerializedName("suggested_plan_id")
    var suggestedPlanId: Long = -1L

    @SerializedName("annual_discount_percent")
    var annualDiscountPercent: Int = -1

    @SerializedName("products")
    private var productsData: ListData<SearchResultData> = ListData()

    @SerializedName("plans")
    private var plansListData: ListData<PlanData> = ListData()

    @SerializedName("header_image_url")
    var headerImageUrl: String = ""

    @SerializedName("header_video")
    var headerVideo: HeaderVideoData = HeaderVideoData()

    /** False once the bundle is no longer offered to new buyers. */
    @SerializedName("can_buy")
    var canBuy: Boolean = true

    val associatedSpace: OwnableSpace
        get()
        {
            // External and multi-product bundles resolve to Network.intermediate(true) and not to
            // one product. Internal single bundles and unrecognised bundleType values fall through
            // to firstProduct, which can be OwnableSpace.EMPTY.
            if (isExternalBundle() || isMultiProductBundle())
            {
                return Network.intermediate(true)
            }

            return firstProduct
        }

    /**
     * If there are two plans, returns the second plan as the default.
     * If there is 1 plan, returns the first one as the default
     *
     * @return [PlanData] the default price plan.
     */
    val defaultPlan: PlanData
        get()
        {
            // Only exactly two plans pick the second. Zero, one, or three or more plans all use
            // firstPlan, which is an empty PlanData when the list is empty.
            if (isDualPlan())
            {
                return secondPlan
            }

            return firstPlan
        }

    /**
     * @return [PlanData] the first plan. If no plan is found, it returns a [PlanData]
     * which is seen as empty.
     */
    val firstPlan: PlanData
        get() = plans.firstOrElse(PlanData())

    /**
     * @return [OwnableSpace] the first product that the bundle gives access to. If no valid space
     * is found, it returns an [OwnableSpace.EMPTY].
     */
    val firstProduct: OwnableSpace
        get() = (productsData.items.firstOrNull()?.toSpace() as? OwnableSpace)
            ?.takeIf { it.isValid } ?: OwnableSpace.EMPTY

    /**
     * If this is a dual plan bundle, return the second plan here.
     *
     * @return [PlanData] the secondary offer plan.
     */
    val secondPlan: PlanData
        get() = plans.secondOrElse(PlanData())

    /**
     * If there is a [PlanData] with the id of [suggestedPlanId] return that.
     * Otherwise return [defaultPlan].
     *
     * @return [PlanData] the suggested plan.
     */
    val suggestedPlan: PlanData
        get()
        {
            if (plans.isEmpty())
            {
                return PlanData()
            }

            // With the default suggestedPlanId of -1, this matches only a plan whose id is also
            // -1. Otherwise it falls back to defaultPlan.
            return plans.find { it.id == suggestedPlanId } ?: defaultPlan
        }

    /**
     * Returns the plan with the same currency but a different interval than [plan],
     * or null if there is none.
     */
    fun getOppositePlan(plan: PlanData): PlanData?
    {
        // A plan that is missing, or whose id appears more than once, fails hasPlan and yields
        // null. The match is by currency and interval, so a USD "month" plan can return a USD
        // "year" or "one_time" plan, whichever comes first.
        if (plans.size <= 1 || !hasPlan(plan))
        {
            return null
        }

        return plans.firstOrNull { it.currency == plan.currency && it.interval != plan.interval }
    }

    val planCount: Int
        get() = plans.size

    val plans: List<PlanData>
        get() = plansListData.items

    /**
     * Counts only the items in this payload. getTotalProductCount reports the list's totalCount
     * instead.
     */
    fun getProductCount(): Int = productsData.items.size

    fun getProducts(): List<OwnableSpace>
    {
        // Items whose toSpace() is not an OwnableSpace are dropped, so this can be shorter than
        // getProductCount(). Unlike firstProduct, invalid spaces are not filtered out.
        return productsData.items
            .map { it.toSpace() }
            .filterIsInstance<OwnableSpace>()
    }

    fun getTotalProductCount(): Int = productsData.totalCount

    /**
     * Both zero and the -1 default mean there is no discount.
     */
    fun hasAnnualDiscount(): Boolean = annualDiscountPercent > 0
    fun hasHeaderVideo(): Boolean = !headerVideo.isEmpty()

    fun hasPlan(plan: PlanData): Boolean
    {
        // Requires exactly one plan with that id. Zero matches and duplicated ids both return
        // false.
        return plans.count { it.id == plan.id } == 1
    }

    fun hasPlans(): Boolean
    {
        return plans.isNotEmpty()
    }

    fun isDualPlan(): Boolean = planCount == 2

    override fun isEmpty(): Boolean
    {
        // A bundle with no plans counts as empty even when the base fields are filled.
        return plans.isEmpty() || super.isEmpty()
    }

    fun isExternalBundle(): Boolean
    {
        return bundleType == "external_single" ||
            bundleType == "external_multiple"
    }

    fun isInternalBundle(): Boolean
    {
        return bundleType == "internal_single" ||
            bundleType == "internal_multiple"
    }

    fun isMultiProductBundle(): Boolean
    {
        return bundleType == "external_multiple" ||
            bundleType == "internal_multiple"
    }

    fun isSinglePlan(): Boolean = planCount == 1
    fun isSingleProductBundle(): Boolean
    {
        return bundleType == "external_single" ||
            bundleType == "internal_single"
    }

    // The same checks and counts as properties, for the callers that read them that way.
    @get:JvmName("isExternalBundleValue") val isExternalBundle: Boolean get() = isExternalBundle()
    @get:JvmName("isSingleProductBundleValue") val isSingleProductBundle: Boolean get() = isSingleProductBundle()
    @get:JvmName("isMultiProductBundleValue") val isMultiProductBundle: Boolean get() = isMultiProductBundle()
    @get:JvmName("isSinglePlanValue") val isSinglePlan: Boolean get() = isSinglePlan()
    @get:JvmName("productCountValue") val productCount: Int get() = getProductCount()
    @get:JvmName("totalProductCountValue") val totalProductCount: Int get() = getTotalProductCount()
    @get:JvmName("productsValue") val products: List<OwnableSpace> get() = getProducts()

    companion object
    {
        @JvmStatic
        fun toHackSearchResult(list: List<BundleThinData>): ArrayList<SearchResultData> =
            list.mapTo(ArrayList(list.size)) { bundle ->
                SearchResultData().apply {
                    // Only the id and bundle are set on each result. The numeric id is turned into
                    // text, e.g. 42 becomes "42".
                    id = bundle.id.toString()
                    this.bundle = bundle
                }
            }
    }
}
