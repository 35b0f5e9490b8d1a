// Stand-in for GlideSlider's com.glide.slider.library.animations.DescriptionAnimation (the GlideSlider
// library is not served here). Written from MainActivity's call only: it is handed to
// SliderLayout.setCustomAnimation. The library's animation moves the description text of text
// slides; DefaultSliderView slides carry no description, so this stand-in has nothing to animate.
package com.glide.slider.library.animations;

public class DescriptionAnimation {
}
