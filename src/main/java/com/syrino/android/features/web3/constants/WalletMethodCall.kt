/*
 * Maps each supported wallet request to its JSON-RPC method string.
 */
package com.syrino.android.features.web3.constants

enum class WalletMethodCall(val method:String)
{
    PERSONAL_SIGN("personal_sign")
}
