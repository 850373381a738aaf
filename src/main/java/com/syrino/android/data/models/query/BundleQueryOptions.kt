/*
 * Collects optional filters for a bundle request through chained with calls, each of which sets
 * one field and returns the same instance. Each filter is then read through a getter that yields
 * null when the filter is empty, so the caller can leave that parameter out. A later call
 * overwrites an earlier one and nothing is merged.
 */
package com.syrino.android.data.models.query

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.extensions.iff

/**
 * Optional parameters for get bundle network requests.
 */
class BundleQueryOptions {
    private var spaceIds = LongArray(0)
    private var excludedBundleIds = LongArray(0)
    private var bundleTypes = arrayOf<String>()
    private var spaceTypes = arrayOf<String>()
    private var sortOrder: String = ""
    /**
     * This is read once when the options are built, and only withExternalBundles changes it
     * afterwards.
     */
    var networkId: Long = Network.current().id
        private set

    fun withExternalBundles(targetNetworkId: Long): BundleQueryOptions {
        // This replaces any bundle types set earlier, so the last of the three bundle calls wins.
        bundleTypes = arrayOf(
            "external_single",
            "external_multiple"
        )
        networkId = targetNetworkId
        return this
    }

    fun withInternalBundles(): BundleQueryOptions {
        bundleTypes = arrayOf(
            "internal_single",
            "internal_multiple"
        )
        return this
    }

    fun withMultipleBundles(): BundleQueryOptions {
        // Unlike withInternalBundles, which asks for both internal types, this narrows the request
        // to one type.
        bundleTypes = arrayOf(
            "internal_multiple"
        )
        return this
    }

    fun withSortTop(): BundleQueryOptions {
        sortOrder = "top"
        return this
    }

    fun withSortNew(): BundleQueryOptions {
        sortOrder = "new"
        return this
    }

    fun withSpaceIds(spaceIds: LongArray): BundleQueryOptions {
        // The array is stored by reference, so changing it later also changes what spaceIdsValue
        // returns.
        this.spaceIds = spaceIds
        return this
    }

    fun withExcludedBundleIds(bundleIds: LongArray): BundleQueryOptions {
        this.excludedBundleIds = bundleIds
        return this
    }

    fun withFlexSpaceTypes(): BundleQueryOptions {
        spaceTypes = arrayOf("FlexSpace")
        return this
    }

    val bundleTypeValue: Array<String>?
        get() = if (bundleTypes.isEmpty()) null else bundleTypes

    val sortValue: String?
        get() = if (sortOrder.isBlank()) null else sortOrder

    val spaceIdsValue: LongArray?
        get() = iff(spaceIds.isEmpty(), null, spaceIds)

    val spaceTypesValue: Array<String>?
        get() = iff(spaceTypes.isEmpty(), null, spaceTypes)

    fun getExcludedBundleIdsValue(): LongArray? {
        return iff(excludedBundleIds.isEmpty(), null, excludedBundleIds)
    }

    /**
     * @return true if this options request only external bundles.
     */
    fun isExternalOnly(): Boolean {
        // With empty bundleTypes, as before any bundle call, all returns true. After
        // withInternalBundles or withMultipleBundles it returns false.
        return bundleTypes.all { t ->
            t == "external_single" || t == "external_multiple"
        }
    }
}
