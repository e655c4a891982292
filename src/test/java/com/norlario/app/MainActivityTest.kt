/*
 * Drives MainActivity under Robolectric and checks its tabbed browser: a strip of pill buttons
 * ending in an add pill, a container that shows one WebView per visited tab, top buttons for
 * history, refresh and opening outside, a loading bar, and the system back gesture. Each test
 * works on a freshly set-up activity and reads its views through the helpers below. It then calls
 * the WebView clients and shadows directly to fake navigation. The add-tab helper drives the real
 * dialog, so the dialog's title, field order and buttons are part of what the tests rely on. The
 * last two tests check the generated layout binding itself.
 */
package com.norlario.app

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.norlario.app.databinding.ActivityMainBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit builds a new instance for each test method, so every test starts from a new activity
     * that setup() has taken through create, start and resume; the three views below are looked up
     * once from it.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val strip = activity.requireViewById<LinearLayout>(R.id.tabStrip)
    private val container = activity.requireViewById<FrameLayout>(R.id.webViewContainer)
    private val bar = activity.requireViewById<ProgressBar>(R.id.pageLoadingBar)

    /**
     * Pills are the strip's children in order, with the tabs first and the add pill always last,
     * so strip.childCount - 1 is the add pill.
     */
    private fun pill(i: Int) = strip.getChildAt(i) as TextView
    private fun title() = activity.requireViewById<TextView>(R.id.tvAppTitle).text.toString()
    /**
     * single() fails unless exactly one child is visible, so every call also checks that switching
     * leaves one WebView shown; the cast assumes the container holds nothing but WebViews.
     */
    private fun shownWebView() = (0 until container.childCount).map { container.getChildAt(it) as WebView }
        .single { it.visibility == View.VISIBLE }
    private fun click(id: Int) = activity.requireViewById<ImageButton>(id).performClick()
    /**
     * Runs the main looper's queued tasks, which is needed after actions whose effects the
     * activity posts, such as scrolling the strip or closing a dialog.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A minimal main-frame GET request with a user gesture, built from a URL string so that
     * shouldOverrideUrlLoading can be called directly.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Opens the dialog from the add pill and checks by its title that it is the add dialog. It
     * then gathers the EditTexts depth-first from the decor view, taking the first as the name and
     * the second as the address, so reordering the dialog's fields breaks every add test.
     */
    private fun addTab(name: String, url: String) {
        pill(strip.childCount - 1).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("새 AI 탭 추가", dialog.requireViewById<TextView>(androidx.appcompat.R.id.alertTitle).text)
        val fields = mutableListOf<EditText>()
        fun collect(v: View) {
            if (v is EditText) fields.add(v)
            if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(dialog.window!!.decorView)
        fields[0].setText(name)
        fields[1].setText(url)
        // The positive button is clicked and the looper idled, so the new pill, the switch or the
        // toast is in place before the caller checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun startShowsSevenTabsAndTheLocalPage() {
        // Seven preset tabs plus the add pill; the first tab is the local page loaded from the
        // app's assets.
        assertEquals(8, strip.childCount)
        assertEquals("⚡ Conduit (내 PC)", pill(0).text)
        assertEquals("➕ 새 탭", pill(7).text)
        assertEquals("⚡ Conduit (내 PC)", title())
        assertEquals("file:///android_asset/ui/index.html", shownWebView().url)
        assertTrue(activity.assets.open("ui/index.html").reader().readText().contains("<title>Conduit</title>"))
        val background = TypedValue()
        // With resolveRefs set to true, resourceId holds the color resource the theme points at
        // rather than an unresolved reference.
        activity.theme.resolveAttribute(android.R.attr.windowBackground, background, true)
        assertEquals(R.color.bg_dark, background.resourceId)
    }

    @Test
    fun tappingAPillSwitchesTabsAndKeepsEachPage() {
        val local = shownWebView()
        pill(1).performClick()
        val chat = shownWebView()
        // Switching hides the old WebView with GONE rather than removing it.
        assertEquals(View.GONE, local.visibility)
        assertEquals("https://chatgpt.com", chat.url)
        assertEquals("🤖 ChatGPT", title())
        assertEquals(R.drawable.tab_pill_active, shadowOf(pill(1).background).createdFromResId)
        assertEquals(ContextCompat.getColor(activity, R.color.text_primary), pill(1).currentTextColor)
        assertEquals(R.drawable.tab_pill_inactive, shadowOf(pill(0).background).createdFromResId)
        assertEquals(ContextCompat.getColor(activity, R.color.text_secondary), pill(0).currentTextColor)
        // Kept to prove that restyling the pills on each switch leaves the add pill's background
        // object untouched.
        val plusBg = pill(7).background
        pill(1).performClick()
        // Clicking the tab already shown, and returning to an earlier one, reuses the same
        // WebView, so page state survives switches.
        assertSame(chat, shownWebView())
        pill(0).performClick()
        assertSame(local, shownWebView())
        // Only the two visited tabs have a WebView, so a tab's WebView is made on its first visit.
        assertEquals(2, container.childCount)
        assertSame(plusBg, pill(7).background)
        pill(6).performClick()
        // The scroll that brings the far pill into view runs only after idle; a scrollX above zero
        // shows the strip moved right.
        idle()
        assertTrue(activity.requireViewById<HorizontalScrollView>(R.id.bottomTabScroll).scrollX > 0)
    }

    @Test
    fun topButtonsWalkTheCurrentTabsHistory() {
        val wv = shownWebView()
        click(R.id.btnNavBack)
        // With no history, the back button does not call goBack at all.
        assertEquals(0, shadowOf(wv).goBackInvocations)
        // Two entries make both back and forward possible: back lands on the first entry and
        // forward on the second.
        shadowOf(wv).pushEntryToHistory(wv.url)
        shadowOf(wv).pushEntryToHistory("https://example.org/")
        click(R.id.btnNavBack)
        assertEquals("file:///android_asset/ui/index.html", wv.url)
        click(R.id.btnNavForward)
        assertEquals("https://example.org/", wv.url)
        click(R.id.btnNavForward)
        // The count is still one, so forward at the end of the history is not passed on to the
        // WebView.
        assertEquals(1, shadowOf(wv).goForwardInvocations)
        click(R.id.btnNavRefresh)
        assertEquals(1, shadowOf(wv).reloadInvocations)
    }

    @Test
    fun openOutsideHandsTheWebPageToAnotherApp() {
        click(R.id.btnExternalOpen)
        // The local asset page is not handed out: only a toast appears, and no intent is started.
        assertEquals("내장 Conduit 페이지입니다.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        pill(2).performClick()
        click(R.id.btnExternalOpen)
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertEquals(Uri.parse("https://claude.ai"), sent.data)
        // From here Robolectric starts only activities that resolve, and none does, so the next
        // open fails; the activity catches the failure and shows a toast with the error prefix.
        shadowOf(activity.application).checkActivities(true)
        click(R.id.btnExternalOpen)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("외부 브라우저를 열 수 없습니다: "))
    }

    @Test
    fun addTabDialogAddsAndSwitchesToTheNewTab() {
        addTab(" Llama ", "llama.example")
        assertEquals(9, strip.childCount)
        assertEquals("🌐 Llama", pill(7).text)
        assertEquals("➕ 새 탭", pill(8).text)
        assertEquals("🌐 Llama", title())
        assertEquals("https://llama.example", shownWebView().url)
        addTab("Plain", "http://plain.example")
        assertEquals("http://plain.example", shownWebView().url)
    }

    @Test
    fun addTabDialogRefusesAnEmptyField() {
        // An address that is blank after trimming and an empty name are both refused; each refusal
        // shows one toast, hence two, and no pill is added.
        addTab("Llama", "  ")
        addTab("", "llama.example")
        assertEquals(8, strip.childCount)
        assertEquals("이름과 주소를 입력해주세요.", ShadowToast.getTextOfLatestToast())
        assertEquals(2, ShadowToast.shownToastCount())
        pill(strip.childCount - 1).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals(8, strip.childCount)
    }

    @Test
    fun linksLoadInsideOrGoToAnotherApp() {
        val local = shownWebView()
        val localClient = shadowOf(local).webViewClient
        // In the local tab, another page under the app's asset folder loads in place; false means
        // the WebView handles it itself.
        assertFalse(localClient.shouldOverrideUrlLoading(local, request("file:///android_asset/ui/other.html")))
        pill(1).performClick()
        val web = shownWebView()
        val client = shadowOf(web).webViewClient
        // No onCreateWindow: new-window links must load in the tab itself, not be dropped.
        assertFalse(web.settings.supportMultipleWindows())
        // http and https links stay inside the tab, other file URLs are swallowed without starting
        // anything, and other schemes such as mailto go out as a browsable VIEW intent.
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://chatgpt.com/c/1")))
        assertFalse(client.shouldOverrideUrlLoading(web, request("http://example.org")))
        assertTrue(client.shouldOverrideUrlLoading(web, request("file:///sdcard/secret.txt")))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(client.shouldOverrideUrlLoading(web, request("mailto:a@example.org")))
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertTrue(sent.hasCategory(Intent.CATEGORY_BROWSABLE))
        assertEquals(Uri.parse("mailto:a@example.org"), sent.data)
        shadowOf(activity.application).checkActivities(true)
        assertTrue(client.shouldOverrideUrlLoading(web, request("intent://scan#Intent;scheme=zxing;end")))
        assertEquals("https://chatgpt.com", web.url)
    }

    @Test
    fun loadingBarFollowsThePage() {
        val wv = shownWebView()
        val client = shadowOf(wv).webViewClient
        val chrome = shadowOf(wv).webChromeClient
        // A new page shows the bar at 15 at once, so it is visible before the first progress
        // report; 100 hides it, and onPageFinished hides it too even if 100 never came.
        client.onPageStarted(wv, "https://example.org", null)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(15, bar.progress)
        chrome.onProgressChanged(wv, 60)
        assertEquals(60, bar.progress)
        assertEquals(View.VISIBLE, bar.visibility)
        chrome.onProgressChanged(wv, 100)
        assertEquals(View.GONE, bar.visibility)
        client.onPageStarted(wv, "https://example.org", null)
        client.onPageFinished(wv, "https://example.org")
        assertEquals(View.GONE, bar.visibility)
    }

    @Test
    fun systemBackWalksHistoryThenMovesTheTaskBack() {
        val wv = shownWebView()
        shadowOf(wv).pushEntryToHistory(wv.url)
        shadowOf(wv).pushEntryToHistory("https://example.org/")
        // The first back press walks the WebView history; once there is none left, the task moves
        // to the background instead of the activity finishing.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("file:///android_asset/ui/index.html", wv.url)
        assertFalse(shadowOf(activity).isTaskMovedToBack)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(shadowOf(activity).isTaskMovedToBack)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun bindingInflatesAndBindsTheLayout() {
        val parent = FrameLayout(activity)
        // With attachToParent true, the root is added to the parent; with false, it stays detached
        // but gets the parent's FrameLayout params. bind on an inflated root returns the same view
        // objects rather than new ones.
        val attached = ActivityMainBinding.inflate(activity.layoutInflater, parent, true)
        assertSame(parent, attached.root.parent)
        val loose = ActivityMainBinding.inflate(activity.layoutInflater, parent, false)
        assertNull(loose.root.parent)
        assertTrue(loose.root.layoutParams is FrameLayout.LayoutParams)
        val alone = ActivityMainBinding.inflate(activity.layoutInflater)
        assertSame(alone.webViewContainer, ActivityMainBinding.bind(alone.root).webViewContainer)
    }

    @Test
    fun bindNamesTheMissingView() {
        val root = ActivityMainBinding.inflate(activity.layoutInflater).root
        val scroll = root.requireViewById<HorizontalScrollView>(R.id.bottomTabScroll)
        // Removing the strip makes bind fail with a NullPointerException whose message names the
        // missing view by its full resource name.
        scroll.removeView(scroll.requireViewById(R.id.tabStrip))
        val error = runCatching { ActivityMainBinding.bind(root) }.exceptionOrNull()
        assertTrue(error is NullPointerException)
        assertEquals("Missing required view with ID: com.norlario.app:id/tabStrip", error!!.message)
    }
}
