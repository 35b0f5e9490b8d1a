/*
 * Shared UI helpers for the app's screens. Theme colours stored as hex strings in getPrefs() are
 * parsed into ints and ColorStateLists, and adjustLightness turns a colour into HSL, shifts its
 * lightness and rebuilds RGB through hueToChannel, which applyStatusBarTint uses to darken the
 * status bar. Other helpers load images with Glide, check connectivity, show dialogs and wire text
 * watchers, and fixed option and role lists serve selection screens. logout and resetToDomain both
 * clear the preferences and restart the task, but logout first saves branding values and writes
 * them back after the clear, so its order matters. downloadAndInstallUpdate enqueues a download
 * and registers a receiver that starts the installer only when that download succeeds.
 */
package app.ui

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.ui.SessionPrefsKt.*

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.v2s.r1v2.activities.DomainActivity
import com.v2s.r1v2.activities.LoginActivity
import com.v2s.r1v2.models.Configuration
import com.v2s.r1v2.models.Roles
import com.v2s.r2v2.R

import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

fun getPrimaryColor() = Color.parseColor(getBodyColor())
fun getTextColor() = Color.parseColor(getPrefs().getString("TEXT_COLOR", "#000000") ?: "")
fun getBgTextColorList() = ColorStateList.valueOf(Color.parseColor(getPrefs().getString("BG_TEXT_COLOR", "#000000") ?: ""))
fun getPrimaryColorList() = ColorStateList.valueOf(getPrimaryColor())
fun getTextColorList() = ColorStateList.valueOf(getTextColor())

/**
 * Converts to HSL, subtracts factor from lightness, clamps it to 0..1 and converts back, so a
 * positive factor darkens and a negative one lightens. For example, pure red (255,0,0) gives h=0,
 * s=1, l=0.5; with factor 0.3, lt=0.2, q=0.4 and p=0, so red becomes 0.4 and green and blue about
 * 0, giving roughly rgb(102,0,0). toInt truncates rather than rounds.
 */
fun adjustLightness(color: Int, factor: Float): Int {
    val hsl = FloatArray(3)
    val r: Float = Color.red(color) / 255f
    val g: Float = Color.green(color) / 255f
    val b: Float = Color.blue(color) / 255f
    val max = maxOf(r, g, b)
    val min = minOf(r, g, b)
    var h = 0f
    val s: Float
    val l = (max + min) / 2
    // Equal channels mean grey, with no hue or saturation, so the later sl == 0f branch copies
    // lightness into all three channels.
    if (max == min) {
        h = 0f // achromatic
        s = h
    } else {
        val d = max - min
        s = if (l > 0.5f) d / (2f - max - min) else d / (max + min)
        when (max) {
            // When red is largest and green is below blue the raw value is negative, so 6 is added
            // to keep the hue positive before dividing by 6; on ties the earlier branch of the
            // when wins.
            r -> h = (g - b) / d + if (g < b) 6 else 0
            g -> h = (b - r) / d + 2
            b -> h = (r - g) / d + 4
        }
        h /= 6f
    }
    hsl[0] = h
    hsl[1] = s
    hsl[2] = l - factor
    hsl[2] = maxOf(0f, minOf(hsl[2], 1f))
    h = hsl[0]
    val sl = hsl[1]
    val lt = hsl[2]
    val r1: Float
    val g1: Float
    val b1: Float
    if (sl == 0f) {
        r1 = lt
        g1 = lt
        b1 = lt
    } else {
        val q: Float = if (lt < 0.5f) lt * (1 + sl) else lt + sl - lt * sl
        val p = 2 * lt - q
        r1 = hueToChannel(p, q, h + 1f / 3f)
        g1 = hueToChannel(p, q, h)
        b1 = hueToChannel(p, q, h - 1f / 3f)
    }
    return Color.rgb((r1 * 255).toInt(), (g1 * 255).toInt(), (b1 * 255).toInt())
}

/**
 * Turns one hue offset into a channel value. Callers pass h plus or minus one third, so t lies in
 * -1/3..4/3, and one wrap of plus or minus 1 brings it back into 0..1 before the piecewise ramp.
 */
fun hueToChannel(p: Float, q: Float, t: Float): Float {
    var t = t
    if (t < 0f) t += 1f
    if (t > 1f) t -= 1f
    return if (t < 1f / 6f) p + (q - p) * 6f * t else if (t < 1f / 2f) q else if (t < 2f / 3f) p + (q - p) * (2f / 3f - t) * 6f else p
}

fun Activity.applyStatusBarTint() {
    val win = window
    // statusBarColor takes effect only when the window draws the system bar backgrounds, so this
    // flag is set first.
    win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

    val primaryColor = getPrimaryColor()
    // Lowers the lightness by 0.3, which gives a darker shade of the theme colour.
    val newPrimaryColor = adjustLightness(primaryColor, 0.3f)

    win.statusBarColor = newPrimaryColor
}

fun getColorStateList(context: Context, @ColorRes color:Int) = ColorStateList.valueOf(ContextCompat.getColor(context, color))

/**
 * A null or blank url returns at once and leaves the ImageView untouched. Otherwise a spinning
 * progress drawable shows while loading, the placeholder resource shows on error, and the request
 * is given high priority and a 30000 ms timeout.
 */
fun loadImage(imageView: ImageView, url: String?, @DrawableRes placeholder:Int = R.drawable.ic_image_black_24dp, rounded:Boolean = false){
    if(!url.isNullOrBlank()){
        val circularProgressDrawable = CircularProgressDrawable(imageView.context)
        circularProgressDrawable.strokeWidth = 5f
        circularProgressDrawable.centerRadius = 30f
        circularProgressDrawable.start()

        val options =
            RequestOptions()
                .placeholder(circularProgressDrawable)
                .error(placeholder)
                .priority(Priority.HIGH)
                .timeout(30000)

        Glide.with(imageView.context).asBitmap().apply(options).load(url).into(RoundedBitmapTarget(imageView, rounded))
    }
}

/**
 * attachToRoot is false, so the parent supplies layout params but the caller must add the view
 * itself.
 */
fun inflateView(parent: ViewGroup, @LayoutRes layoutId: Int) = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

fun Activity.hideKeyboard() {
    try {
        // With nothing focused a new View is used, which has no window token; any exception from
        // the call is swallowed.
        val view = currentFocus ?: View(this)
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    } catch (ex: Exception) {}
}

fun Context.isNetworkAvailable(showToast: Boolean): Boolean {
    var result = false
    val connectivityManager =
        this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // From API 23 only cellular or Wi-Fi transports count as available, so a network with neither
    // returns false; older versions use NetworkInfo.isConnected.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if(networkCapabilities != null) {
            result = when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                else -> false
            }
        }
    }else{
        val activeNetwork = connectivityManager.activeNetworkInfo
        if(activeNetwork != null) {
            result = activeNetwork.isConnected
        }
    }
    // The toast appears only when there is no network and the caller asked for it.
    if(!result && showToast){
        Toast.makeText(this, R.string.message_string_no_network_message, Toast.LENGTH_SHORT).show()
    }
    return result
}

/**
 * Must be assigned before it is read, or Kotlin throws UninitializedPropertyAccessException.
 */
lateinit var config: Configuration

/**
 * Fixed display lists, kept in the order given here.
 */
val circles = arrayListOf<String>(
    "Andhra Pradesh",
    "Assam",
    "Bihar Jharkhand",
    "Chennai",
    "Delhi NCR",
    "Gujarat",
    "Haryana",
    "Himachal Pradesh",
    "Jammu Kashmir",
    "Karnataka",
    "Kerala",
    "Kolkata",
    "Madhya Pradesh Chhattisgarh",
    "Maharashtra",
    "Mumbai",
    "North East",
    "Odisha",
    "Punjab",
    "Rajasthan",
    "Tamil Nadu",
    "UP East",
    "UP West",
    "West Bengal"
)

val offerTypes = arrayListOf<String>(
    "Top up",
    "Full Talktime",
    "SMS",
    "2G Data",
    "3G/4G Data",
    "Roaming",
    "Combo",
    "Rate Cutter",
    "FRC",
    "Best Offer (R-OFFER)"
)
val packDurations = arrayListOf<String>(
    "Monthly Pack",
    "3 Month Pack",
    "6 Month Pack",
    "1 Year Pack",
    "5 Year Pack"
)

val transactionStatuses = arrayListOf<String>("Processing","Processed","Success","Failure","Rollback")

val paymentModes = arrayListOf<String>("BY CASH IN BANK","BY SAME BANK FUND TRANSFER","BY OTHER BANK FUND TRANSFER","BY ATM TRANSFER","BY DEMAND DRAFT","BY CHEQUE","BY IMPS","BY GCC","BY OTHER")

/**
 * The first entry, id "0", is a "Select" placeholder. The id-"1" entry keeps the key
 * "MasterDistributor" in both cases, and only its label changes with isWhiteLabel().
 */
fun getAllRoles() = arrayListOf(
    Roles("0", "Select", "Select"),
    Roles("4", "Retailer", "Retailer"),
    Roles("3", "Distributor", "Distributor"),
    Roles("2", "Super Distributor", "SuperDistributor"),
    if(isWhiteLabel()) Roles("1", "Web Admin", "MasterDistributor") else Roles("1", "Master Distributor", "MasterDistributor")
)

/**
 * Picks entries by the current role string. "1" gets only Admin. "2" gets id-1 entries only, two
 * of them when not white-label. "3" adds Super Distributor. Any other value, such as "4" or an
 * unknown role, adds Distributor.
 */
fun getAssignableRoles() = when(getRole()){
    "1" -> arrayListOf(Roles("1", "Admin", "Admin"))
    "2" -> if(isWhiteLabel()) arrayListOf(Roles("1", "Web Admin", "MasterDistributor")) else arrayListOf(
        Roles("1", "Admin", "MasterDistributor"),
        Roles("1", "Master Distributor", "MasterDistributor")
    )
    "3" -> if(isWhiteLabel()) arrayListOf(Roles("1", "Web Admin", "MasterDistributor"), Roles("2", "Super Distributor", "SuperDistributor")) else arrayListOf(
        Roles("1", "Admin", "MasterDistributor"),
        Roles("2", "Super Distributor", "SuperDistributor")
    )
    else -> if(isWhiteLabel()) arrayListOf(Roles("1", "Web Admin", "MasterDistributor"), Roles("3", "Distributor", "Distributor")) else arrayListOf(
        Roles("1", "Admin", "MasterDistributor"),
        Roles("3", "Distributor", "Distributor")
    )
}

/**
 * Uses the default time zone and a US locale. fmt is a SimpleDateFormat pattern, and an invalid
 * pattern throws IllegalArgumentException.
 */
fun formatTimestamp(timestamp: Long, fmt: String): String {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = timestamp
    val formatter = SimpleDateFormat(fmt, Locale.US)
    return formatter.format(calendar.time)
}

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * GONE frees the view's layout space, while makeInvisible keeps it.
 */
fun View.hide() {
    visibility = View.GONE
}


fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun Activity.resetToDomain(){
    // commit writes synchronously, so the preferences are empty before DomainActivity starts;
    // finishAffinity then closes the activities below in this task.
    getPrefs().edit().clear().commit()
    startActivity(Intent(this, DomainActivity::class.java))
    finishAffinity()
}

fun Activity.logout(){
    // These values must be read before the clear below erases them.
    val domain = getDomain()
    val bbps = getBbps()
    val companyName = getPrefs().getString("COMPANY", "") ?: ""
    val email = getPrefs().getString("EMAIL", "") ?: ""
    val supportNo = getSupportNo()
    val logo = getLogo()
    val bodyColor = getBodyColor()
    val textColor = getPrefs().getString("TEXT_COLOR", "#000000") ?: ""
    val isWhiteLabel = isWhiteLabel()
    val bgColor = getPrefs().getString("BG_COLOR", "#000000") ?: ""
    val bgTextColor = getPrefs().getString("BG_TEXT_COLOR", "#000000") ?: ""

    getPrefs().edit().clear().commit()

    setDomain(domain)
    // BBPS and the white-label flag are written directly under their keys instead of through
    // setters.
    getPrefs().edit().putString("BBPS", bbps).apply()
    setCompanyName(companyName)
    setEmail(email)
    setSupportNo(supportNo)
    setLogo(logo)
    setBodyColor(bodyColor)
    setTextColor(textColor)
    getPrefs().edit().putBoolean("IS_WHITE_LABEL", isWhiteLabel).apply()
    setBgColor(bgColor)
    setBgTextColor(bgTextColor)

    startActivity(Intent(this, LoginActivity::class.java))
    finishAffinity()
}

fun Activity.downloadAndInstallUpdate(){
    // The file path and the destination URI point to the same location, and an older file there is
    // deleted before the download is enqueued.
    val destination = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)}/Android-V2.apk"
    val uri = Uri.parse("file://$destination")
    val file = File(destination)
    if(file.exists()){
        file.delete()
    }

    val request: DownloadManager.Request = DownloadManager.Request(Uri.parse("https://downloads.example/Other/App/Android-V2.apk"))
    request.setDescription("Update downloading...")
    request.setTitle(getString(R.string.app_name))

    //set destination
    request.setDestinationUri(uri)

    // get download service and enqueue file
    val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    // The receiver captures this id to tell this download's completion broadcast from others.
    val downloadId = manager.enqueue(request)

    //set BroadcastReceiver to install app when downloaded
    val onComplete = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only the end of this download counts, and only a successful one is installed.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return
            val status = manager.query(DownloadManager.Query().setFilterById(downloadId)).use {
                // A missing row is treated as a failed download.
                if (it.moveToFirst()) it.getInt(it.getColumnIndex(DownloadManager.COLUMN_STATUS)) else DownloadManager.STATUS_FAILED
            }
            if (status != DownloadManager.STATUS_SUCCESSFUL) {
                // Unregistering on failure stops the receiver from staying registered on the
                // activity.
                unregisterReceiver(this)
                return
            }
            val install =
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val contentUri: Uri = FileProvider.getUriForFile(this@downloadAndInstallUpdate, "com.v2s.r2v2.fileProvider", file)

                    Intent(Intent.ACTION_INSTALL_PACKAGE)
                        .setData(contentUri)
                        .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }else{
                    Intent(Intent.ACTION_VIEW)
                            .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

            unregisterReceiver(this)
            // The activity finishes before the installer starts, and the receiver is already
            // unregistered so it can't fire again.
            finish()
            startActivity(install)
        }
    }

    registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
}

/**
 * Only a negative button is shown; it dismisses the dialog first and then runs the callback, which
 * does nothing by default.
 */
fun Activity.showMessageDialog(msg: String, closeDialogAction: () -> Unit = NoOpAction, negativeText:String = "Close"){
    AlertDialog.Builder(this).apply {
        setMessage(msg)
        setNegativeButton(negativeText) { dialog, _ ->
            dialog.dismiss()
            closeDialogAction()
        }
    }.show()
}

/**
 * Returns true when the login is not a duplicate, so callers go on only in that case. Otherwise a
 * dialog that can't be cancelled leaves logout as the only way out.
 */
fun Activity.showDuplicateLoginIfNeeded(isDuplicate: Boolean): Boolean {
    if(isDuplicate){
        AlertDialog.Builder(this).apply {
            setMessage("Duplicate Login!!\nSame credentials has been used to login another phone. Please login again to resume.")
            setCancelable(false)
            setNegativeButton("Login Again") { dialog, _ ->
                dialog.dismiss()
                logout()
            }
        }.show()
    }
    return !isDuplicate
}

fun showErrorDialog(throwable: Throwable, activity: Activity){
    throwable.printStackTrace()
    // The stack trace goes only to the log, and the user sees a generic message.
    activity.showMessageDialog("Something went wrong, Please try again!!", { })
}

fun showErrorSnackbar(throwable: Throwable, root: ConstraintLayout){
    throwable.printStackTrace()
    Snackbar.make(root, "Something went wrong, Please try again!!", Snackbar.LENGTH_LONG).show()
}

/**
 * Stroke and end icon are set through public API. The focused label colour is set by writing the
 * private field focusedTextColor through reflection, and if that fails the exception is only
 * printed and the other two settings stay in place.
 */
fun tintTextInputLayout(inputLayout: TextInputLayout, color: Int) {
    inputLayout.setBoxStrokeColor(color)
    inputLayout.setEndIconTintList(ColorStateList.valueOf(color))
    try {
        val field = TextInputLayout::class.java.getDeclaredField("focusedTextColor")
        field.isAccessible = true
        field[inputLayout] = ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(color))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun EditText.addAfterTextChangedListener(callback: (String) -> Unit){
    addTextChangedListener(object: TextWatcher{
        override fun afterTextChanged(s: Editable?) {
            // A null Editable reaches the callback as the string "null", because Kotlin's toString
            // on a null value returns that text.
            callback(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
    })
}

/**
 * The string must parse as a URL and also convert to a URI. A MalformedURLException or
 * URISyntaxException gives false, so for example a host with no scheme is rejected.
 */
fun isValidUrl(url: String): Boolean {
    return try {
        URL(url).toURI()
        true
    } catch (e: Exception) {
        false
    }
}
