/*
 * Holds one tab's id, label, icon, start address and its lazily created WebView.
 */
package com.norlario.app

import android.webkit.WebView

data class AITab(
    val id: String,
    val name: String,
    val icon: String,
    val url: String,
    var webView: WebView? = null
)
