/*
 * Builds the signed-in user's home screen. It has a navigation drawer filled from saved session
 * values, up to three tile grids driven by the shared app configuration, a balance label, a
 * company-news bottom sheet, a banner slider and an auto-advancing ad pager. onCreate wires the
 * static parts, then starts three separate network requests for banners, a version check and the
 * app configuration. Their results fill the slider, may raise an update dialog, and build the ad
 * pager. The balance is fetched on every onResume and on tap. Tile tags and drawer menu ids both
 * lead to other activities or to the logout dialog, and onDestroy dismisses the news sheet and
 * cancels the ad timer.
 */
package com.v2s.r1v2.activities

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.request.RequestOptions
import com.glide.slider.library.SliderLayout
import com.glide.slider.library.animations.DescriptionAnimation
import com.glide.slider.library.slidertypes.DefaultSliderView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.adapter.DashboardAdapter
import app.adapter.FragmentPageAdapter
import app.api.ApiClient
import app.ads.fragment.AdFragment
import com.v2s.r1v2.models.Banners
import com.v2s.r1v2.models.Config
import com.v2s.r1v2.models.Version
import app.ui.getAllRoles
import app.ui.getBgTextColorList
import app.ui.getPrimaryColor
import app.ui.getPrimaryColorList
import app.ui.isNetworkAvailable
import app.ui.applyStatusBarTint
import app.ui.downloadAndInstallUpdate
import app.ui.hide
import app.ui.isValidUrl
import app.ui.loadImage
import app.ui.logout
import app.ui.show
import app.ui.showDuplicateLoginIfNeeded
import app.ui.showErrorDialog
import app.ui.DepthPageTransformer
import app.ui.SessionPrefsKt
import app.ui.handlers.HandlerTimerTask
import app.ui.handlers.MainPageChangeListener
import com.v2s.r2v2.R
import com.v2s.r2v2.R.id
import com.v2s.r2v2.R.layout
import com.v2s.r2v2.R.mipmap
import com.v2s.r2v2.R.string

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Timer

import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.activity_main.view.*
import kotlinx.android.synthetic.main.bottom_sheet_company_news.view.*
import kotlinx.android.synthetic.main.dialog_logout.view.*
import kotlinx.android.synthetic.main.nav_header_main.view.*

@Suppress("RemoveEmptyParenthesesFromAnnotationEntry", "UNCHECKED_CAST")
class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener {

    // Recreated on every showCompanyNews call, and onCreate calls that before any other use, so
    // onDestroy can dismiss it. Only the most recent sheet is kept here.
    private lateinit var bsdNews: BottomSheetDialog
    // Image sources taken from the banner response, one per slider page, added in the same order
    // as banners.
    private val imageUrls = ArrayList<String>()
    // Banner list from the last successful response; slider page index i is used as banners[i] in
    // onBannerClicked.
    private var banners = ArrayList<Banners>()
    // Configuration parsed from the getAppConfiguration response. It is separate from the
    // app.ui.config object that drives the logo and tile grids.
    private var config = Config()
    // Closes the currently open logout dialog; it does nothing until showLogoutDialog assigns it
    // after showing a dialog.
    private var action: () -> Unit = { }
    // Kept so onDestroy can stop the ad auto-advance. It stays null when ads are disabled or the
    // configuration request does not succeed.
    private var adTimer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout.activity_main)
        val toolbar = findViewById<Toolbar>(id.toolbar)
        // The toggle links the toolbar's menu icon to the drawer. syncState runs after the toggle
        // is added as a listener so the icon matches the drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(
            this,
            findViewById(id.drawerLayout),
            toolbar,
            string.navigation_drawer_open,
            string.navigation_drawer_close
        )
        findViewById<DrawerLayout>(id.drawerLayout).addDrawerListener(toggle)
        toggle.syncState()
        navView.setNavigationItemSelectedListener(this)
        val headerView = navView.getHeaderView(0)
        // Header fields read saved session values; a missing key shows as an empty string rather
        // than null.
        headerView.tvName.text = SessionPrefsKt.getPrefs().getString("NAME", "") ?: ""
        headerView.tvMemberId.text =
            getString(string.member_id, SessionPrefsKt.getPrefs().getString("MEMBER_ID", "") ?: "")
        // single throws when no role, or more than one role, has the stored role key, so the saved
        // role must match exactly one entry of getAllRoles.
        headerView.tvRole.text = getString(
            string.role,
            getAllRoles().single { it.key == SessionPrefsKt.getRole() }.name
        )
        headerView.tvMobile.text =
            getString(string.mobile, SessionPrefsKt.getPrefs().getString("MOBILE", "") ?: "")
        navView.tvRights.text =
            getString(string.services_by, SessionPrefsKt.getPrefs().getString("COMPANY", "") ?: "")
        // The header background uses the primary colour, so its texts use the background-text
        // colour list. The footer line sits on the drawer body and takes the primary colour list
        // instead.
        headerView.setBackgroundColor(getPrimaryColor())
        headerView.tvName.setTextColor(getBgTextColorList())
        headerView.tvMemberId.setTextColor(getBgTextColorList())
        headerView.tvRole.setTextColor(getBgTextColorList())
        headerView.tvMobile.setTextColor(getBgTextColorList())
        navView.tvRights.setTextColor(getPrimaryColorList())
        applyStatusBarTint()
        toolbar.setBackgroundColor(getPrimaryColor())
        root.setBackgroundColor(getPrimaryColor())
        loadImage(ivLogo, app.ui.config.logo1)

        // Each dashboard tile carries a string tag that picks the screen to open; a tag not listed
        // here does nothing. All three grids share this listener.
        val clickListener = View.OnClickListener {
            when (it.tag) {
                "AddMember" -> startActivity(Intent(this, AddMemberActivity::class.java))
                "ManageMember" -> startActivity(Intent(this, ManageMemberActivity::class.java))
                "FundTransfer" -> startActivity(Intent(this, FundTransferActivity::class.java))
                "Prepaid" -> startActivity(Intent(this, PrepaidActivity::class.java))
                "PostPaid" -> startActivity(Intent(this, PostpaidActivity::class.java))
                "DTH" -> startActivity(Intent(this, DTHActivity::class.java))
                "BBPS" -> startActivity(Intent(this, BBPSActivity::class.java))
                "RequestFund" -> startActivity(Intent(this, RequestFundActivity::class.java))
                "RechargeReports" -> startActivity(Intent(this, RechargeHistoryActivity::class.java))
                "BBPSReports" -> startActivity(Intent(this, BBPSReportActivity::class.java))
                "LedgerReports" -> startActivity(Intent(this, LedgerActivity::class.java))
                "FundReport" -> startActivity(Intent(this, FundReportActivity::class.java))
                "CommissionSlab" -> startActivity(Intent(this, CommissionActivity::class.java))
                "Help" -> startActivity(Intent(this, HelpActivity::class.java))
                "ChangePassword" -> startActivity(Intent(this, ChangePasswordActivity::class.java))
                "Logout" -> showLogoutDialog()
                "News" -> {
                    showCompanyNews()
                }
            }
        }

        // All three sections follow the same rule. A section shows as a 4-column grid only when
        // its configured item list is non-empty; otherwise its card is hidden. Tint is applied
        // only when isApplyTint equals 1.
        if (app.ui.config.dashboardItems.features.items.isNotEmpty()) {
            cvFeatures.show()
            tvFeatures.text = app.ui.config.dashboardItems.features.title
            rvFeatures.layoutManager = GridLayoutManager(this, 4)
            val dashboardAdapter = DashboardAdapter(
                app.ui.config.dashboardItems.features.items,
                app.ui.config.isApplyTint == 1,
                clickListener
            )
            rvFeatures.adapter = dashboardAdapter
        } else {
            cvFeatures.hide()
        }

        if (app.ui.config.dashboardItems.services.items.isNotEmpty()) {
            cvServices.show()
            tvServices.text = app.ui.config.dashboardItems.services.title
            rvServices.layoutManager = GridLayoutManager(this, 4)
            val dashboardAdapter = DashboardAdapter(
                app.ui.config.dashboardItems.services.items,
                app.ui.config.isApplyTint == 1,
                clickListener
            )
            rvServices.adapter = dashboardAdapter
        } else {
            cvServices.hide()
        }

        if (app.ui.config.dashboardItems.utilities.items.isNotEmpty()) {
            cvReports.show()
            tvReports.text = app.ui.config.dashboardItems.utilities.title
            rvReports.layoutManager = GridLayoutManager(this, 4)
            val dashboardAdapter = DashboardAdapter(
                app.ui.config.dashboardItems.utilities.items,
                app.ui.config.isApplyTint == 1,
                clickListener
            )
            rvReports.adapter = dashboardAdapter
        } else {
            cvReports.hide()
        }

        // Tapping the balance refreshes it on demand, in addition to the refresh in onResume.
        tvBalance.setOnClickListener {
            loadBalance()
        }

        // The news sheet opens each time this screen is created, showing whatever news is saved at
        // that moment.
        showCompanyNews()
        // Placeholder until loadBalance answers; the balance string receives the float 0.0.
        tvBalance.text = getString(string.balance, "0.00".toFloat())

        // The three requests below run independently. Each shows the progress indicator when
        // subscribed and hides it when it completes or fails, and each is held in
        // compositeDisposable. Each is sent only when isNetworkAvailable returns true.
        if (isNetworkAvailable(true)) {
            compositeDisposable.add(
                ApiClient.instance.apiService
                    .getBanners(SessionPrefsKt.getDomain(), SessionPrefsKt.getSecurityToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        showProgress()
                    }
                    .doFinally {
                        hideProgress()
                    }.subscribe({ response ->
                        if (response.status == 1) {
                            // dataList is read as a JSON array and mapped through a TypeToken,
                            // because the list's element type is not available at runtime.
                            val data: ArrayList<Banners> =
                                Gson().fromJson(
                                    response.dataList.asJsonArray.toString(),
                                    object : TypeToken<ArrayList<Banners?>?>() {}.type
                                )
                            // banners is cleared and refilled, and the sources are then added to
                            // imageUrls in the same order. This keeps slider page i and banners[i]
                            // pointing at the same banner.
                            banners.clear()
                            banners.addAll(data)
                            imageUrls.addAll(banners.map { it -> it.src })
                            slider.show()
                            if (imageUrls.size > 0) {
                                for (i in 0 until imageUrls.size) {
                                    val options = RequestOptions()
                                        .centerCrop()
                                    // One slider page per image, center-cropped, with a progress
                                    // bar while it loads; page clicks pass the page index to
                                    // onBannerClicked.
                                    val textSliderView = DefaultSliderView(this)
                                    textSliderView
                                        .image(imageUrls[i])
                                        .setRequestOption(options)
                                        .setProgressBarVisible(true)
                                    textSliderView.bundle(Bundle().apply { })
                                    slider.addSlider(textSliderView)
                                    slider.onPageClick(::onBannerClicked)
                                }
                            }
                            // An indicator, an animation and a 4000 ms duration are set, but
                            // auto-cycling is off, so pages change only when the user swipes.
                            slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom)
                            slider.setCustomIndicator(indicator)
                            slider.setCustomAnimation(DescriptionAnimation())
                            slider.setDuration(4000)
                            slider.setAutoCycle(false)
                        }
                    }, { throwable ->
                        run {
                            showErrorDialog(throwable, this)
                        }
                    })
            )
        }

        if (isNetworkAvailable(true)) {
            compositeDisposable.add(
                ApiClient.instance.apiService
                    .getVersionCheck()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        showProgress()
                    }
                    .doFinally {
                        hideProgress()
                    }
                    .subscribe(
                        { response ->
                            val version: Version =
                                Gson().fromJson(
                                    response.dataList.asJsonObject.toString(),
                                    Version::class.java
                                )
                            // Compares the server's versionCode with the installed package's
                            // versionCode; an equal or lower server value shows nothing.
                            if (version.versionCode > packageManager.getPackageInfo(packageName, 0).versionCode) {
                                val isForceUpdate = version.isForceUpdate
                                AlertDialog.Builder(this).apply {
                                    setIcon(mipmap.ic_launcher)
                                    setTitle(getString(string.update_available))
                                    setMessage(getString(string.update_available_description_dialog))
                                    setPositiveButton("Update") { dialog, _ ->
                                        dialog.dismiss()
                                        this@MainActivity.checkStoragePermission()
                                    }
                                    // With isForceUpdate set, the negative button reads Exit and
                                    // goes to checkStoragePermission, the same path as Update.
                                    // Otherwise it reads No, thanks and only dismisses the dialog.
                                    val negative = if (isForceUpdate) {
                                        "Exit"
                                    } else "No, thanks"
                                    setNegativeButton(negative) { dialog, _ ->
                                        if (isForceUpdate) {
                                            this@MainActivity.checkStoragePermission()
                                        } else dialog.dismiss()
                                    }
                                }.create().show()
                            }

                        }
                    ) { throwable ->
                        run {
                            showErrorDialog(throwable, this)
                        }
                    }
            )
        }

        if (isNetworkAvailable(true)) {
            compositeDisposable.add(
                ApiClient.instance.apiService
                    .getAppConfiguration(SessionPrefsKt.getDomain(), SessionPrefsKt.getSecurityToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        showProgress()
                    }
                    .doFinally {
                        hideProgress()
                    }
                    .subscribe(
                        { response ->
                            if (response.status == 1) {
                                config =
                                    Gson().fromJson(
                                        response.dataList.asJsonObject.toString(),
                                        Config::class.java
                                    )
                                // Ad pages are built only when ad.isEnabled equals 1; any other
                                // value hides the pager.
                                if (config.ad.isEnabled == 1) {
                                    val fragments = ArrayList<AdFragment>()
                                    val adapter = FragmentPageAdapter(supportFragmentManager, fragments)
                                    for (item in config.ad.items) {
                                        val fragment = AdFragment.newInstance(item)
                                        fragments.add(fragment)
                                    }
                                    // The last item is put at the front and the first item at the
                                    // end, padding both ends. With items A, B, C the pages become
                                    // C, A, B, C, A.
                                    if (fragments.isNotEmpty()) {
                                        fragments.add(
                                            0,
                                            AdFragment.newInstance(
                                                config.ad.items[config.ad.items.size - 1]
                                            )
                                        )
                                        fragments.add(AdFragment.newInstance(config.ad.items[0]))
                                        adsViewPager.addOnPageChangeListener(
                                            MainPageChangeListener(
                                                this,
                                                adapter
                                            )
                                        )
                                        adapter.notifyDataSetChanged()
                                        adsViewPager.adapter = adapter
                                        adsViewPager.show()
                                        adsViewPager.setPageTransformer(
                                            true,
                                            DepthPageTransformer()
                                        )
                                        // In the A, B, C example there are five pages, so the
                                        // limit is 4 and every page stays loaded. With a single
                                        // configured item the pages are A, A, A and the limit is
                                        // 2.
                                        adsViewPager.offscreenPageLimit =
                                            if (fragments.size > 1) fragments.size - 1 else fragments.size
                                    }
                                    // Handler() binds to the looper of the current thread, which
                                    // is the main thread because this callback is observed there.
                                    val handler = Handler()
                                    val advance = Runnable {
                                        // Each tick moves the pager one page forward with a smooth
                                        // scroll.
                                        adsViewPager.currentItem = adsViewPager.currentItem + 1
                                        adsViewPager.setCurrentItem(adsViewPager.currentItem, true)
                                    }
                                    // The first tick comes 4000 ms after scheduling, then one
                                    // every 4000 ms. The Timer is stored in adTimer so onDestroy
                                    // can cancel it.
                                    Timer().also { adTimer = it }.schedule(
                                        HandlerTimerTask(handler, advance),
                                        4000,
                                        4000
                                    )
                                } else {
                                    adsViewPager.hide()
                                }
                            }
                        }, { throwable ->
                            run {
                                showErrorDialog(throwable, this)
                            }
                        }
                    )
            )
        }
    }

    // Overrides the callback for a granted permission and starts the update download and install.
    override fun onPermissionGranted() {
        downloadAndInstallUpdate()
    }

    // Ids not listed here only close the drawer; returning true marks the item as handled.
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_change_password -> startActivity(Intent(this, ChangePasswordActivity::class.java))
            R.id.nav_help -> startActivity(Intent(this, HelpActivity::class.java))
            R.id.nav_logout -> showLogoutDialog()
        }
        drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    // Needs a network connection; otherwise nothing is sent and the label keeps its current value.
    private fun loadBalance() {
        if (isNetworkAvailable(true)) {
            compositeDisposable.add(
                ApiClient.instance.apiService
                    .getBalance(
                        SessionPrefsKt.getUsername(),
                        SessionPrefsKt.getPassword(),
                        SessionPrefsKt.getDomain(),
                        SessionPrefsKt.getSecurityToken()
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        showProgress()
                    }
                    .doFinally {
                        hideProgress()
                    }
                    .subscribe(
                        { balance ->
                            run {
                                // Status 1 carries the balance text. INR is stripped before
                                // parsing, so 120.50INR is shown as 120.5 through the balance
                                // string, and toFloat throws on any text that is still not
                                // numeric. The reply's company news is passed to
                                // SessionPrefsKt.setCompanyNews.
                                if (balance.status == 1) {
                                    tvBalance.text = getString(
                                        string.balance,
                                        balance.balance
                                            .replace("INR", "")
                                            .toFloat()
                                    )
                                    SessionPrefsKt.setCompanyNews(balance.companyNews)
                                } else {
                                    // Any other status passes the reply's isAppOut value to
                                    // showDuplicateLoginIfNeeded.
                                    showDuplicateLoginIfNeeded(balance.isAppOut)
                                }
                            }
                        }
                    ) { throwable ->
                        run {
                            showErrorDialog(throwable, this)
                        }
                    }
            )
        }
    }

    // Inflates a custom layout with Yes and Cancel buttons; both close the dialog through action,
    // and Yes calls logout first. The dialog is not cancelable, so the user must press a button to
    // close it.
    private fun showLogoutDialog() {
        val builder = AlertDialog.Builder(this)
        val view = View.inflate(this, layout.dialog_logout, null)
        builder.setView(view)
        view.btnYes.setOnClickListener {
            logout()
            action()
        }
        view.btnCancel.setOnClickListener {
            action()
        }
        builder.setCancelable(false)
        val dialog = builder.create()
        if (dialog.window != null) {
            // A ColorDrawable of colour 0 replaces the window's default background, so only the
            // inflated layout is visible.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        }
        dialog.show()
        // Assigned after show; the button listeners run later and so dismiss this dialog.
        action = { dialog.dismiss() }
    }

    // Reads the saved NEWS value as HTML. API 24 and up pass the compact mode flag, while older
    // versions use the single-argument fromHtml. The text scrolls inside the sheet.
    private fun showCompanyNews() {
        bsdNews = BottomSheetDialog(this)
        val view = layoutInflater.inflate(layout.bottom_sheet_company_news, null)
        view.tvHeading.setTextColor(getPrimaryColorList())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.tvNews.text = Html.fromHtml(SessionPrefsKt.getPrefs().getString("NEWS", "") ?: "", Html.FROM_HTML_MODE_COMPACT)
        } else view.tvNews.text = Html.fromHtml(SessionPrefsKt.getPrefs().getString("NEWS", "") ?: "")
        view.tvNews.movementMethod = ScrollingMovementMethod()
        bsdNews.setContentView(view)
        bsdNews.show()
    }

    // Dismisses only the sheet last stored in bsdNews, and stops the ad timer if it was started.
    override fun onDestroy() {
        super.onDestroy()
        bsdNews.dismiss()
        adTimer?.cancel()
    }

    // Refreshes the balance each time the screen returns to the foreground, including the first
    // start.
    override fun onResume() {
        super.onResume()
        loadBalance()
    }

    // it is the slider page index and indexes banners directly. Only WebRedirect banners with a
    // non-empty href that passes isValidUrl open WebActivity with url and title extras; every
    // other banner ignores the click.
    private fun onBannerClicked(it: Int) {
        val banner = banners[it]
        if (banner.type == "WebRedirect" && banner.href.isNotEmpty() && isValidUrl(banner.href)) {
            startActivity(
                Intent(this, WebActivity::class.java)
                    .putExtra("url", banner.href)
                    .putExtra("title", banner.title)
            )
        }
    }
}
