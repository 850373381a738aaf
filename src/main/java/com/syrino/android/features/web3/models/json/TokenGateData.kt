/*
 * Describes a token gate read from JSON through Gson: which token, contract and chain grant
 * access, plus two display helpers. Every field starts at a blank string or -1, so a key absent
 * from the JSON keeps that default. If the id is missing, isEmpty reports true.
 */
package com.syrino.android.features.web3.models.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.getIfNotBlank
import com.syrino.android.extensions.inTextEllipsis

class TokenGateData() : JsonData()
{
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("token_name")
    var tokenName: String = ""

    @SerializedName("token_symbol")
    var tokenSymbol: String = ""

    @SerializedName("token_type")
    var tokenType: String = ""

    @SerializedName("token_id_filter")
    var tokenIdFilter: String = ""

    @SerializedName("contract_address")
    var contractAddress: String = ""

    @SerializedName("token_etherscan_link")
    var tokenEtherscanLink: String = ""

    @SerializedName("token_image_url")
    var tokenImageUrl: String = ""

    @SerializedName("token_external_url")
    var tokenExternalUrl: String = ""

    @SerializedName("token_amount")
    var tokenAmount: String = ""

    @SerializedName("chain_id")
    var chainId: String = ""

    companion object
    {
        // These are public, so other code can reuse the same 6-and-4 split for wallet addresses.
        const val WEB3_WALLET_FORMAT_START_CHAR_COUNT: Int = 6
        const val WEB3_WALLET_FORMAT_END_CHAR_COUNT: Int = 4
        private const val ETHERSCAN_TOKEN_LINK_HOST = "https://etherscan.io/address/"
    }

    fun getEtherscanLink(): String
    {
        // The fallback is the host constant joined directly to contractAddress. getIfNotBlank
        // chooses between that fallback and tokenEtherscanLink.
        return tokenEtherscanLink.getIfNotBlank(
            ETHERSCAN_TOKEN_LINK_HOST + contractAddress
        )
    }

    override fun isEmpty(): Boolean
    {
        // Any id of -1 or below counts as empty, so the -1 default marks a gate that never got an
        // id. An id of 0 counts as present.
        return id <= -1L
    }

    fun getShortAddress(): String
    {
        // Passes 6 and 4 as the start and end character counts to inTextEllipsis.
        return contractAddress.inTextEllipsis(
            WEB3_WALLET_FORMAT_START_CHAR_COUNT,
            WEB3_WALLET_FORMAT_END_CHAR_COUNT
        )
    }
}
