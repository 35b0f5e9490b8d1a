/*
 * A form screen that creates a member or, when started with a MemberReport extra, edits an
 * existing one. onCreate first sets up the pickers, the listeners that clear field errors and the
 * proceed handler. It then fills the form in edit mode and starts two requests, for groups and for
 * states. Their results refill the same lists that back the group and state picker adapters, so
 * both adapters must exist before the requests return. On proceed, fields are checked in a fixed
 * order, then joinMember or updateMember is sent with the session credentials; on success the
 * screen sets RESULT_OK and closes.
 */
package com.v2s.r1v2.activities

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.KeyValueAdapter
import app.adapter.StringListAdapter
import app.api.ApiClient
import app.ui.SessionPrefsKt
import app.ui.addAfterTextChangedListener
import app.ui.applyStatusBarTint
import app.ui.showErrorDialog
import app.ui.hide
import app.ui.hideKeyboard
import app.ui.isNetworkAvailable
import app.ui.getPrimaryColorList
import app.ui.tintTextInputLayout
import app.ui.adjustLightness
import app.ui.getPrimaryColor
import app.ui.show
import app.ui.showDuplicateLoginIfNeeded
import app.ui.showMessageDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.v2s.r1v2.models.BaseResponse
import com.v2s.r1v2.models.KeyValue
import com.v2s.r1v2.models.MemberReport
import com.v2s.r2v2.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_add_member.*
import kotlinx.android.synthetic.main.bottom_sheet.view.*
import java.util.regex.Pattern

/**
 * Both modes share one form; editMode decides which fields are shown and required, and which API
 * call proceed makes.
 */
class AddMemberActivity : BaseActivity() {

    /**
     * Stays false until the MemberReport branch near the end of onCreate sets it. The proceed
     * handler reads it at click time, so it sees that later value.
     */
    private var editMode: Boolean = false
    /**
     * Lateinit adapters are created while the bottom sheets are built in onCreate. onStatesLoaded
     * and onGroupsLoaded notify them, so the sheets must be built before either request can
     * return.
     */
    private lateinit var stateAdapter: KeyValueAdapter
    private lateinit var groupAdapter: KeyValueAdapter
    /**
     * Assigned only in edit mode; never read in add mode.
     */
    private lateinit var memberReport: MemberReport

    /**
     * These fields hold the values sent to the API. Most are reread from the inputs on each
     * proceed tap. state is the exception: it is set only by the state picker or from the edited
     * member.
     */
    private var firstName = ""
    private var lastName = ""
    private var childMemberId = ""
    private var mobile = ""
    private var email = ""
    private var gender = ""
    private var age = ""
    private var company = ""
    private var state = ""
    private var city = ""
    private var address = ""
    private var panNumber = ""
    private var nameOnPan = ""
    private var group = ""
    private var userId = ""
    private var password = ""
    private var status = ""

    /**
     * Display text of the chosen state, while state holds its value. etState shows this text,
     * which is why proceed does not read state back from etState.
     */
    private var stateText = ""

    /**
     * These same list instances are handed to the adapters, so the load callbacks change them in
     * place with clear and addAll rather than replacing them.
     */
    private var groupList = ArrayList<KeyValue>()
    private var stateList = ArrayList<KeyValue>()

    /**
     * Order matters here: pickers and listeners first, then edit-mode prefill, then the network
     * loads. The prefill's setText calls run after the error-clearing listeners are attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_member)
        applyStatusBarTint()

        // Every input layout gets the primary colour lightened by 0.2.
        tintTextInputLayout(tilFirstName, adjustLightness(getPrimaryColor(), 0.2f))
        tintTextInputLayout(tilLastName, adjustLightness(getPrimaryColor(), 0.2f))
        tintTextInputLayout(tilMobile, adjustLightness(getPrimaryColor(), 0.2f))
        tintTextInputLayout(tilEmail, adjustLightness(getPrimaryColor(), 0.2f))
        tintTextInputLayout(tilGender, adjustLightness(getPrimaryColor(), 0.2f))
        tintTextInputLayout(tilAge, adjustLightness(getPrimaryColor(), 0.2f))
        tintTextInputLayout(tilCompany, adjustLightness(getPrimaryColor(), 0.2f))
        tintTextInputLayout(tilState, adjustLightness(getPrimaryColor(), 0.2f))
        tintTextInputLayout(tilCity, adjustLightness(getPrimaryColor(), 0.2f))
        tintTextInputLayout(tilAddress, adjustLightness(getPrimaryColor(), 0.2f))
        tintTextInputLayout(tilPANNumber, adjustLightness(getPrimaryColor(), 0.2f))
        tintTextInputLayout(tilNameOnPAN, adjustLightness(getPrimaryColor(), 0.2f))
        tintTextInputLayout(tilGroup, adjustLightness(getPrimaryColor(), 0.2f))
        tintTextInputLayout(tilUserId, adjustLightness(getPrimaryColor(), 0.2f))
        tintTextInputLayout(tilPassword, adjustLightness(getPrimaryColor(), 0.2f))

        btnProceed.backgroundTintList = getPrimaryColorList()

        // Picker-backed fields cannot take focus, so no keyboard opens; a tap instead reaches the
        // click listener that shows the matching sheet.
        etGender.isFocusable = false
        etGender.isClickable = true

        etState.isFocusable = false
        etState.isClickable = true

        etGroup.isFocusable = false
        etGroup.isClickable = true

        etStatus.isFocusable = false
        etStatus.isClickable = true

        // Bottom sheet items carry their list position in the view tag
        val genderSheet = BottomSheetDialog(this)
        // Each sheet inflates its own copy of the shared bottom_sheet layout, so rvBottomSheet
        // inside apply refers to that sheet's list.
        val viewGenderSheet = layoutInflater.inflate(R.layout.bottom_sheet, null)
        genderSheet.setContentView(viewGenderSheet)
        viewGenderSheet.apply {
            val genderList = arrayListOf("Male", "Female")
            val genderAdapter = StringListAdapter(genderList) {
                // Tapping the second row gives tag 1, so gender becomes "Female".
                gender = genderList[it.tag as Int]
                etGender.setText(gender)
                genderSheet.dismiss()
            }
            // Each of the four sheets lists its items vertically, not reversed.
            rvBottomSheet.layoutManager = LinearLayoutManager(
                this@AddMemberActivity,
                RecyclerView.VERTICAL, false
            )
            rvBottomSheet.adapter = genderAdapter
        }

        // The field and its end icon both open the sheet.
        etGender.setOnClickListener {
            genderSheet.show()
        }

        tilGender.setEndIconOnClickListener {
            genderSheet.show()
        }

        val stateSheet = BottomSheetDialog(this)
        val viewStateSheet = layoutInflater.inflate(R.layout.bottom_sheet, null)
        stateSheet.setContentView(viewStateSheet)
        viewStateSheet.apply {
            // A state row carries a display text and a value. Only the value goes to the API, and
            // only the text goes into the field.
            stateAdapter = KeyValueAdapter(stateList) {
                val keyValue = stateList[it.tag as Int]
                stateText = keyValue.text
                state = keyValue.value
                etState.setText(stateText)
                stateSheet.dismiss()
            }
            rvBottomSheet.layoutManager = LinearLayoutManager(
                this@AddMemberActivity,
                RecyclerView.VERTICAL, false
            )
            rvBottomSheet.adapter = stateAdapter
        }

        etState.setOnClickListener {
            stateSheet.show()
        }

        tilState.setEndIconOnClickListener {
            stateSheet.show()
        }

        val groupSheet = BottomSheetDialog(this)
        val viewGroupSheet = layoutInflater.inflate(R.layout.bottom_sheet, null)
        groupSheet.setContentView(viewGroupSheet)
        viewGroupSheet.apply {
            // Unlike state, the group picker keeps the row's text, and that text is sent as the
            // group.
            groupAdapter = KeyValueAdapter(groupList) {
                group = groupList[it.tag as Int].text
                etGroup.setText(group)
                groupSheet.dismiss()
            }
            rvBottomSheet.layoutManager = LinearLayoutManager(
                this@AddMemberActivity,
                RecyclerView.VERTICAL, false
            )
            rvBottomSheet.adapter = groupAdapter
        }

        etGroup.setOnClickListener {
            groupSheet.show()
        }

        tilGroup.setEndIconOnClickListener {
            groupSheet.show()
        }

        val statusSheet = BottomSheetDialog(this)
        val viewStatusSheet = layoutInflater.inflate(R.layout.bottom_sheet, null)
        statusSheet.setContentView(viewStatusSheet)
        viewStatusSheet.apply {
            // The chosen word is sent as the status as it stands. In edit mode the field instead
            // starts with the member's stored status.
            val statusList = arrayListOf("Activate", "Deactivate")
            val statusAdapter = StringListAdapter(statusList) {
                status = statusList[it.tag as Int]
                etStatus.setText(status)
                statusSheet.dismiss()
            }
            rvBottomSheet.layoutManager = LinearLayoutManager(
                this@AddMemberActivity,
                RecyclerView.VERTICAL, false
            )
            rvBottomSheet.adapter = statusAdapter
        }

        etStatus.setOnClickListener {
            statusSheet.show()
        }

        tilStatus.setEndIconOnClickListener {
            statusSheet.show()
        }

        // Each listener clears its layout's error once the text is non-empty, so an error raised
        // by proceed goes away as the user fixes that field. Picker selections go through setText,
        // so they trigger this as well.
        etFirstName.addAfterTextChangedListener {
            if (it.isNotEmpty()) {
                tilFirstName.isErrorEnabled = false
            }
        }

        etLastName.addAfterTextChangedListener {
            if (it.isNotEmpty()) {
                tilLastName.isErrorEnabled = false
            }
        }

        etMobile.addAfterTextChangedListener {
            if (it.isNotEmpty()) {
                tilMobile.isErrorEnabled = false
            }
        }

        etEmail.addAfterTextChangedListener {
            if (it.isNotEmpty()) {
                tilEmail.isErrorEnabled = false
            }
        }

        etGender.addAfterTextChangedListener {
            if (it.isNotEmpty()) {
                tilGender.isErrorEnabled = false
            }
        }

        etCompany.addAfterTextChangedListener {
            if (it.isNotEmpty()) {
                tilCompany.isErrorEnabled = false
            }
        }

        etState.addAfterTextChangedListener {
            if (it.isNotEmpty()) {
                tilState.isErrorEnabled = false
            }
        }

        etCity.addAfterTextChangedListener {
            if (it.isNotEmpty()) {
                tilCity.isErrorEnabled = false
            }
        }

        etAddress.addAfterTextChangedListener {
            if (it.isNotEmpty()) {
                tilAddress.isErrorEnabled = false
            }
        }

        etPANNumber.addAfterTextChangedListener {
            if (it.isNotEmpty()) {
                tilPANNumber.isErrorEnabled = false
            }
        }

        etNameOnPAN.addAfterTextChangedListener {
            if (it.isNotEmpty()) {
                tilNameOnPAN.isErrorEnabled = false
            }
        }

        etUserId.addAfterTextChangedListener {
            if (it.isNotEmpty()) {
                tilUserId.isErrorEnabled = false
            }
        }

        etPassword.addAfterTextChangedListener {
            if (it.isNotEmpty()) {
                tilPassword.isErrorEnabled = false
            }
        }

        // The keyboard is hidden first so that error messages and dialogs are not covered.
        btnProceed.setOnClickListener {
            hideKeyboard()

            // state is not read here; see stateText.
            firstName = etFirstName.text.toString()
            lastName = etLastName.text.toString()
            childMemberId = etChildMemberId.text.toString()
            mobile = etMobile.text.toString()
            email = etEmail.text.toString()
            gender = etGender.text.toString()
            age = etAge.text.toString()
            company = etCompany.text.toString()
            city = etCity.text.toString()
            address = etAddress.text.toString()
            panNumber = etPANNumber.text.toString()
            nameOnPan = etNameOnPAN.text.toString()
            group = etGroup.text.toString()
            userId = etUserId.text.toString()
            password = etPassword.text.toString()
            status = etStatus.text.toString()

            // valid is assigned in every branch. It is false when there is no network, which stops
            // any request from being made.
            val valid: Boolean
            if (isNetworkAvailable(true)) {
                // The when stops at the first failing check, so only one field shows an error per
                // tap, in form order.
                when {
                    firstName.isEmpty() -> {
                        tilFirstName.error = "Please enter first name"
                        valid = false
                    }
                    lastName.isEmpty() -> {
                        tilLastName.error = "Please enter last name"
                        valid = false
                    }
                    mobile.isEmpty() -> {
                        tilMobile.error = "Please enter mobile number"
                        valid = false
                    }
                    // Checks only the first character. "5123456789" fails here, while "98765"
                    // passes here and fails the length check below.
                    mobile.take(1).toInt() < 6 -> {
                        tilMobile.error = "Number should start with 6, 7, 8 or 9"
                        valid = false
                    }
                    // Only a minimum length is enforced here.
                    mobile.length < 10 -> {
                        tilMobile.error = "Please enter valid mobile number"
                        valid = false
                    }
                    email.isEmpty() -> {
                        tilEmail.error = "Please enter email address"
                        valid = false
                    }
                    gender.isEmpty() -> {
                        tilGender.error = "Please select gender"
                        valid = false
                    }
                    company.isEmpty() -> {
                        tilCompany.error = "Please enter company"
                        valid = false
                    }
                    // state holds the picker value, so this fails in add mode until a state row
                    // has been chosen.
                    state.isEmpty() -> {
                        tilState.error = "Please select state"
                        valid = false
                    }
                    city.isEmpty() -> {
                        tilCity.error = "Please enter city"
                        valid = false
                    }
                    address.isEmpty() -> {
                        tilAddress.error = "Please enter address"
                        valid = false
                    }
                    panNumber.isEmpty() -> {
                        tilPANNumber.error = "Please enter valid PAN number"
                        valid = false
                    }
                    // The match is case-sensitive and whole-string: "ABCDE1234F" matches,
                    // "abcde1234f" and "ABCD1234F" do not.
                    !Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}").matcher(panNumber).matches() -> {
                        tilPANNumber.error = "Please enter valid PAN number"
                        valid = false
                    }
                    nameOnPan.isEmpty() -> {
                        tilNameOnPAN.error = "Please enter name same as PAN card"
                        valid = false
                    }
                    userId.isEmpty() -> {
                        tilUserId.error = "Please enter user id"
                        valid = false
                    }
                    // Password is required only when adding, since its field is hidden in edit
                    // mode.
                    password.isEmpty() && !editMode -> {
                        tilPassword.error = "Please enter user password"
                        valid = false
                    }
                    // Status is required only when editing, since its field is hidden in add mode.
                    status.isEmpty() && editMode -> {
                        tilStatus.error = "Please select status"
                        valid = false
                    }
                    else -> {
                        valid = true
                    }
                }
            } else {
                valid = false
            }

            if (valid) {
                // Network is checked again before each request, even though validation already
                // required it.
                if (editMode) {
                    if (isNetworkAvailable(true)) {
                        // Arguments are positional and must follow updateMember's parameter order.
                        // Mobile is sent only for white-label sessions and is an empty string
                        // otherwise. The session username, password, domain and security token
                        // come last.
                        ApiClient.instance.apiService.updateMember(
                            firstName,
                            lastName,
                            childMemberId,
                            if (SessionPrefsKt.isWhiteLabel()) mobile else "",
                            email,
                            gender,
                            age,
                            company,
                            state,
                            city,
                            address,
                            "",
                            panNumber,
                            nameOnPan,
                            group,
                            userId,
                            status,
                            SessionPrefsKt.getUsername(),
                            SessionPrefsKt.getPassword(),
                            SessionPrefsKt.getDomain(), SessionPrefsKt.getSecurityToken()
                        ).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe {
                                // The progress indicator is shown when the request is subscribed
                                // and hidden in doFinally, whether it succeeds or fails.
                                showProgress()
                            }
                            .doFinally {
                                hideProgress()
                            }
                            .subscribe({
                                // A null response shows nothing and keeps the screen open.
                                if (it != null) {
                                    // The callback sets RESULT_OK, so the caller can tell a change
                                    // was made, and then closes the screen.
                                    showMessageDialog(it.msg, {
                                        setResult(RESULT_OK)
                                        finish()
                                    })
                                }
                            }, { throwable ->
                                showErrorDialog(throwable, this@AddMemberActivity)
                            })
                            .also {
                                // The subscription is kept in compositeDisposable from
                                // BaseActivity, together with this screen's other requests.
                                compositeDisposable.add(it)
                            }
                    }
                } else {
                    if (isNetworkAvailable(true)) {
                        // Add mode sends the password but no child member id or status, matching
                        // the fields shown in this mode.
                        ApiClient.instance.apiService.joinMember(
                            firstName,
                            lastName,
                            mobile,
                            email,
                            gender,
                            age,
                            company,
                            state,
                            city,
                            address,
                            panNumber,
                            nameOnPan,
                            group,
                            userId,
                            password,
                            SessionPrefsKt.getUsername(),
                            SessionPrefsKt.getPassword(),
                            SessionPrefsKt.getDomain(), SessionPrefsKt.getSecurityToken()
                        ).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe {
                                showProgress()
                            }
                            .doFinally {
                                hideProgress()
                            }
                            .subscribe({
                                // Same success handling as the update path.
                                if (it != null) {
                                    showMessageDialog(it.msg, {
                                        setResult(RESULT_OK)
                                        finish()
                                    })
                                }
                            }, { throwable ->
                                showErrorDialog(throwable, this@AddMemberActivity)
                            })
                            .also {
                                compositeDisposable.add(it)
                            }
                    }
                }
            }
        }

        // The extra's key is the MemberReport class name; its presence alone selects edit mode.
        if (intent.hasExtra(MemberReport::class.java.name)) {
            memberReport =
                intent?.getSerializableExtra(MemberReport::class.java.name) as MemberReport
            setupToolbar(R.string.update_member)
            // Edit mode hides the password and keeps the child member id read-only.
            tilPassword.hide()
            btnProceed.text = getString(R.string.proceed_to_update)

            etChildMemberId.isEnabled = false

            // When editing, mobile can be changed only in a white-label session whose role is "1";
            // in every other case it is locked.
            if (SessionPrefsKt.isWhiteLabel()) {
                if (SessionPrefsKt.getRole() != "1") {
                    etMobile.isEnabled = false
                }
            } else {
                etMobile.isEnabled = false
            }

            // The first word is the first name and the rest the last name: for "Ravi Kumar Sharma",
            // "Ravi" and "Kumar Sharma"; a single word leaves the last name empty.
            etFirstName.setText(memberReport.name.substringBefore(" "))
            // The empty default means a single-word name yields an empty last name rather than the
            // whole name.
            etLastName.setText(memberReport.name.substringAfter(" ", ""))
            // These setText calls fire the listeners attached above; on non-empty text that only
            // clears errors.
            etChildMemberId.setText(memberReport.memID)
            etMobile.setText(memberReport.mobile)
            etEmail.setText(memberReport.email)
            etGender.setText(memberReport.gender)
            etAge.setText(memberReport.age)
            etCompany.setText(memberReport.company)
            // The stored state is shown and sent back unless the picker sets another.
            etState.setText(memberReport.state)
            state = memberReport.state
            etCity.setText(memberReport.city)
            etAddress.setText(memberReport.address1)
            etPANNumber.setText(memberReport.panNumber)
            etNameOnPAN.setText(memberReport.nameOnPANCard)
            etUserId.setText(memberReport.userId)
            // Status is prefilled only in edit mode, the only mode where its field is visible.
            etStatus.setText(memberReport.status)

            // card2 shows read-only member details from the report and is revealed only in edit
            // mode.
            card2.show()
            tvSponsorId.text = memberReport.sponsorId
            tvDate.text = memberReport.column1
            // minbal is formatted through the balance string resource.
            tvMinimum.text = getString(R.string.balance, memberReport.minbal)
            tvCapping.text = memberReport.capping

            // Set last, after the prefill, because proceed relies on it to choose between update
            // and add and to pick which field is required.
            editMode = true
        } else {
            // Add mode hides the child member id and status, which only apply to an existing
            // member.
            setupToolbar(R.string.add_member)
            tilChildMemberId.hide()
            tilStatus.hide()
            btnProceed.text = getString(R.string.proceed_to_add)
        }

        // Groups and states load on every open, in both modes. Until a load finishes, the matching
        // picker is empty.
        if (isNetworkAvailable(true)) {
            // The group request carries full session credentials; the state request below sends
            // only domain and token.
            ApiClient.instance.apiService.getGroup(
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
                .subscribe({
                    // onGroupsLoaded replaces the contents of groupList.
                    onGroupsLoaded(it)
                }, { throwable ->
                    showErrorDialog(throwable, this)
                })
                .also {
                    compositeDisposable.add(it)
                }
        }

        if (isNetworkAvailable(true)) {
            ApiClient.instance.apiService.getState(SessionPrefsKt.getDomain(), SessionPrefsKt.getSecurityToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    showProgress()
                }
                .doFinally {
                    hideProgress()
                }
                .subscribe({
                    onStatesLoaded(it)
                }, { throwable ->
                    showErrorDialog(throwable, this)
                })
                .also {
                    compositeDisposable.add(it)
                }
        }
    }

    /**
     * Refreshes the group picker from a response, but only when showDuplicateLoginIfNeeded returns
     * true for response.isAppOut.
     */
    private fun onGroupsLoaded(response: BaseResponse) {
        if (showDuplicateLoginIfNeeded(response.isAppOut)) {
            // A dataList that is not a JSON array leaves the current groups untouched.
            if (response.dataList.isJsonArray) {
                // The array is turned back into a JSON string and parsed with a TypeToken, so Gson
                // keeps the ArrayList<KeyValue> element type.
                val groupArrayList = Gson().fromJson<ArrayList<KeyValue>>(
                    response.dataList.asJsonArray.toString(),
                    object : TypeToken<ArrayList<KeyValue>>() {}.type
                )
                // The list is changed in place because the adapter holds this same instance;
                // notify then redraws the sheet.
                groupList.clear()
                groupList.addAll(groupArrayList)
                groupAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Refreshes the state picker. A null response or a non-array dataList leaves stateList as it
     * was, and this path has no duplicate-login check.
     */
    private fun onStatesLoaded(response: BaseResponse?) {
        if (response != null) {
            if (response.dataList.isJsonArray) {
                val stateArrayList = Gson().fromJson<ArrayList<KeyValue>>(
                    response.dataList.asJsonArray.toString(),
                    object : TypeToken<ArrayList<KeyValue>>() {}.type
                )
                // As with groups, stateList is cleared and refilled in place so stateAdapter sees
                // the change.
                stateList.clear()
                stateList.addAll(stateArrayList)
                stateAdapter.notifyDataSetChanged()
            }
        }
    }
}
