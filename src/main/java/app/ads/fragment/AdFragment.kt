/*
 * Shows one ad: newInstance stores the AdsItem in the fragment arguments, and onViewCreated reads
 * it back, schedules one image load two seconds later and wires the image's click handler. Which
 * image is shown comes from a counter in the companion object, so successive views step through an
 * ad's image links in turn. A click opens the ad's source either through an ACTION_VIEW intent or
 * in WebActivity, depending on the item's source type.
 */
package app.ads.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.ViewIds
import app.ui.loadImage
import app.ui.showMessageDialog
import com.v2s.r1v2.activities.WebActivity
import com.v2s.r1v2.models.AdsItem
import com.v2s.r2v2.R
import io.reactivex.disposables.CompositeDisposable

class AdFragment : BaseFragment() {

    companion object {
        fun newInstance(adsItem: AdsItem): AdFragment {

            val args = Bundle()
            // The key must match the one read back in onViewCreated.
            args.putSerializable("AdItem", adsItem)

            return AdFragment().apply {
                arguments = args
            }
        }


        // Shared across instances; selects which of the ad's images is shown next
        var imageIndex = 0

        fun showNextImage(fragment: AdFragment, adsItem: AdsItem) {

            fragment.run {

                // No view is left when the fragment was left before the delay ran.
                view?.findViewById<ImageView>(ViewIds.ivAd)?.apply {
                    // The index wraps by the link count: with three links and imageIndex 4, link 1
                    // is loaded.
                    loadImage(this,
                        adsItem.imageLinks[imageIndex % adsItem.imageLinks.size]
                    )
                }
                // The counter advances even when no view was found, so that image is skipped.
                imageIndex++
            }

        }


        fun onAdClicked(adsItem: AdsItem, fragment: AdFragment, view: View) {
            // The comparison is exact and case-sensitive, and any other source type makes the
            // click do nothing.
            if (adsItem.srcType.equals("playstore")) {
                try {
                    fragment.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(adsItem.src)
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    // Reached when no installed app handles the link; the dialog is shown only
                    // while an activity is attached.
                    fragment.activity?.showMessageDialog("Unable to open at the moment", { })
                }

            } else if (adsItem.srcType.equals("website")) {
                fragment.startActivity(
                    Intent(fragment.activity, WebActivity::class.java)
                        .putExtra("url", adsItem.src)
                        .putExtra("title", adsItem.title)
                )
            }

        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.ad_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        compositeDisposable = CompositeDisposable()

        // Relies on the arguments set by newInstance, and the cast fails if they are absent.
        val adsItem = arguments?.getSerializable("AdItem") as AdsItem

        // Posted once per view creation on the current thread's looper, so each view loads a
        // single image.
        Handler().postDelayed({
            showNextImage(this, adsItem)

        }, 2000)

        view.findViewById<AppCompatImageView>(ViewIds.ivAd).apply {
            setOnClickListener { onAdClicked(adsItem, this@AdFragment, it) }
        }
    }


}
