/*
 * Runs a single-screen browser whose tabs are kept in one list and each get their own WebView, all
 * stacked in one container. Switching tabs only toggles visibility, so hidden pages keep their
 * history and state. The list index of a tab is also the child index of its pill in the bottom
 * strip, and the add button always comes last. The header buttons, system back and loading bar all
 * work on whichever tab the current index points to. onCreate must fill the list before building
 * the strip and selecting tab 0, because both read tabs by index.
 */
package com.norlario.app

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.norlario.app.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    
    // Core state holders
    private var currentTabIndex = 0
    private val tabs = mutableListOf<AITab>()
    
    // Standard mobile Firefox Android user agent
    private val mobileUserAgent = "Mozilla/5.0 (Linux; Android 14; Mobile; rv:128.0) Gecko/128.0 Firefox/128.0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 1. Initialize the 7 default AI tabs
        initDefaultTabs()

        // 2. Setup Header Navigation Buttons
        setupTopNavigation()

        // 3. Render Tab Selectors in the bottom bar
        renderTabStrip()

        // 4. Select and launch the first tab (Conduit internal default)
        switchTab(0)

        // 5. Setup Back Button Backward Navigation
        setupBackNavigation()
    }

    /**
     * The first entry is the tab launched at startup and the only one with a file address, which
     * makes it the local tab in createWebViewForTab.
     */
    private fun initDefaultTabs() {
        // Construct default tab configs
        tabs.add(AITab("conduit", "Conduit (내 PC)", "⚡", "file:///android_asset/ui/index.html"))
        tabs.add(AITab("chatgpt", "ChatGPT", "🤖", "https://chatgpt.com"))
        tabs.add(AITab("claude", "Claude", "🧠", "https://claude.ai"))
        tabs.add(AITab("gemini", "Gemini", "♊", "https://gemini.google.com"))
        tabs.add(AITab("perplexity", "Perplexity", "🔍", "https://www.perplexity.ai"))
        tabs.add(AITab("deepseek", "DeepSeek", "🐳", "https://chat.deepseek.com"))
        tabs.add(AITab("grok", "Grok", "🚀", "https://grok.com"))
    }

    private fun setupTopNavigation() {
        // These handlers act on the current tab and do nothing while its WebView is null.
        binding.btnNavBack.setOnClickListener {
            val wv = tabs[currentTabIndex].webView
            if (wv != null && wv.canGoBack()) {
                wv.goBack()
            }
        }

        binding.btnNavForward.setOnClickListener {
            val wv = tabs[currentTabIndex].webView
            if (wv != null && wv.canGoForward()) {
                wv.goForward()
            }
        }

        binding.btnNavRefresh.setOnClickListener {
            val wv = tabs[currentTabIndex].webView
            wv?.reload()
        }

        binding.btnExternalOpen.setOnClickListener {
            val wv = tabs[currentTabIndex].webView
            // Falls back to the configured address when there is no WebView yet or it has no URL.
            val currentUrl = wv?.url ?: tabs[currentTabIndex].url
            // Local file pages are not handed to another app; a toast is shown instead.
            if (!currentUrl.startsWith("file://")) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl))
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(this, "외부 브라우저를 열 수 없습니다: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, "내장 Conduit 페이지입니다.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun renderTabStrip() {
        // Rebuilt from scratch so that pill i always matches tabs[i], followed by the add button
        // at index tabs.size.
        binding.tabStrip.removeAllViews()
        tabs.forEachIndexed { index, tab ->
            val btn = createTabButton(index, "${tab.icon} ${tab.name}", index == currentTabIndex)
            binding.tabStrip.addView(btn)
        }

        // Add "+" custom tab button
        val addButton = createTabButton(-1, "➕ 새 탭", false)
        addButton.setOnClickListener {
            showAddTabDialog()
        }
        binding.tabStrip.addView(addButton)
    }

    private fun createTabButton(index: Int, title: String, isActive: Boolean): TextView {
        return TextView(this).apply {
            text = title
            textSize = 13.5f
            gravity = Gravity.CENTER
            // Padding and margins are raw pixels, while textSize is in sp.
            setPadding(32, 16, 32, 16)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(8, 0, 8, 0)
            layoutParams = params

            updateTabButtonStyle(this, isActive)

            if (index >= 0) {
                setOnClickListener {
                    // Tapping the active pill again does nothing, so the page is not reloaded.
                    if (currentTabIndex != index) {
                        switchTab(index)
                    }
                }
            }
        }
    }

    private fun updateTabButtonStyle(tv: TextView, isActive: Boolean) {
        if (isActive) {
            tv.background = ContextCompat.getDrawable(this, R.drawable.tab_pill_active)
            tv.setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        } else {
            tv.background = ContextCompat.getDrawable(this, R.drawable.tab_pill_inactive)
            tv.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
        }
    }

    private fun switchTab(index: Int) {
        // Invalid indices are ignored and leave the current tab unchanged.
        if (index < 0 || index >= tabs.size) return

        // 1. Hide previously selected WebView
        val oldTab = tabs[currentTabIndex]
        oldTab.webView?.visibility = View.GONE

        // 2. Update active index
        currentTabIndex = index
        val newTab = tabs[index]

        // 3. Ensure WebView for this tab is created & loaded
        if (newTab.webView == null) {
            val wv = createWebViewForTab(newTab)
            newTab.webView = wv
            binding.webViewContainer.addView(wv)
            wv.loadUrl(newTab.url)
        }

        // 4. Show this tab WebView
        newTab.webView?.visibility = View.VISIBLE
        binding.tvAppTitle.text = "${newTab.icon} ${newTab.name}"

        // 5. Update tab-strip UI styles
        for (i in 0 until binding.tabStrip.childCount) {
            val child = binding.tabStrip.getChildAt(i)
            // The bound excludes the trailing add button, which keeps its inactive style.
            if (child is TextView && i < tabs.size) {
                updateTabButtonStyle(child, i == currentTabIndex)
            }
        }

        // 6. Autoscroll tab-strip to active pill
        val activeView = binding.tabStrip.getChildAt(currentTabIndex)
        if (activeView != null) {
            // Posted so the scroll runs after layout, when a freshly added pill has real left and
            // width values.
            binding.bottomTabScroll.post {
                val parentWidth = binding.bottomTabScroll.width
                // Centres the pill: a 1000 px wide scroller and a pill at left 1200 with width 200
                // give 1200 - 500 + 100 = 800; pills near the start produce negatives, clamped to
                // 0.
                val scrollX = activeView.left - (parentWidth / 2) + (activeView.width / 2)
                binding.bottomTabScroll.smoothScrollTo(scrollX.coerceAtLeast(0), 0)
            }
        }
    }

    private fun createWebViewForTab(tab: AITab): WebView {
        val wv = WebView(this)
        wv.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // This one flag decides file and content access, mixed content handling, the user agent
        // and how file links are routed below.
        val isLocalTab = tab.url.startsWith("file://")

        val settings = wv.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        // Lets pages start audio or video without a tap.
        settings.mediaPlaybackRequiresUserGesture = false
        settings.allowFileAccess = isLocalTab
        settings.allowContentAccess = isLocalTab
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportMultipleWindows(false)
        settings.mixedContentMode = if (isLocalTab) {
            WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        } else {
            WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // Simulate Firefox Mobile user agent for pages that are not local files
        if (!isLocalTab) {
            settings.userAgentString = mobileUserAgent
        }

        // Enable cookies, including third-party cookies
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(wv, true)

        // WebViewClient to intercept & custom-route schemes to native Android apps
        wv.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The loading bar is shared, so a hidden tab that is still loading also moves it.
                binding.pageLoadingBar.visibility = View.VISIBLE
                // A small starting value shows activity until onProgressChanged reports real
                // progress.
                binding.pageLoadingBar.progress = 15
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.pageLoadingBar.visibility = View.GONE
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // With no request the WebView loads normally.
                val url = request?.url ?: return false
                val scheme = url.scheme?.lowercase() ?: ""

                // Route non-web schemes to external apps
                return when (scheme) {
                    "http", "https" -> false // Load http/https internally
                    "file" -> !isLocalTab // Load file internally only in local tabs
                    else -> {
                        // Handle other custom schemes via Intent
                        try {
                            // Clearing component and selector leaves the system to resolve the
                            // target only from action, browsable category and data.
                            val intent = Intent(Intent.ACTION_VIEW, url)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            startActivity(intent)
                        } catch (e: Exception) {
                            // No handler for the scheme: ignore
                        }
                        // The WebView never loads these schemes itself, even when no app could
                        // handle them.
                        true // Consume event, don't load in webview
                    }
                }
            }
        }

        wv.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                binding.pageLoadingBar.progress = newProgress
                // Hides the bar at 100 too, in addition to onPageFinished.
                if (newProgress >= 100) {
                    binding.pageLoadingBar.visibility = View.GONE
                }
            }
        }

        return wv
    }

    /**
     * Dynamic dialog to create & open custom AI tabs
     */
    private fun showAddTabDialog() {
        // The dialog only adds and opens a tab when both fields are non-empty after trimming.
        val builder = AlertDialog.Builder(this)
        builder.setTitle("새 AI 탭 추가")

        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 24, 48, 16)
        }

        val inputName = EditText(this).apply {
            hint = "탭 이름 (예: Llama, Mistral)"
        }
        layout.addView(inputName)

        val inputUrl = EditText(this).apply {
            hint = "웹 주소 (https://...)"
        }
        layout.addView(inputUrl)

        builder.setView(layout)

        builder.setPositiveButton("추가") { _, _ ->
            val name = inputName.text.toString().trim()
            var url = inputUrl.text.toString().trim()

            if (name.isNotEmpty() && url.isNotEmpty()) {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "https://$url"
                }
                // The id is made from the current time in milliseconds, and every custom tab gets
                // the globe icon.
                val newTab = AITab("custom_${System.currentTimeMillis()}", name, "🌐", url)
                tabs.add(newTab)
                // The strip is rebuilt first so the new pill exists at index tabs.size - 1 before
                // switchTab restyles it and scrolls to it.
                renderTabStrip()
                // Activate the newly added tab immediately
                switchTab(tabs.size - 1)
            } else {
                // Empty input only shows a toast; the dialog still closes, as a positive button
                // normally dismisses it.
                Toast.makeText(this, "이름과 주소를 입력해주세요.", Toast.LENGTH_SHORT).show()
            }
        }
        builder.setNegativeButton("취소", null)
        builder.show()
    }

    private fun setupBackNavigation() {
        // The callback is always enabled, so back never finishes the activity: it pops web history
        // or sends the task to the background, keeping all WebViews alive.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val wv = tabs[currentTabIndex].webView
                if (wv != null && wv.canGoBack()) {
                    wv.goBack() // Pop web history
                } else {
                    // Send application to background
                    moveTaskToBack(true)
                }
            }
        })
    }
}
