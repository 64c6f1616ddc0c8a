package com.pellato.hdrezka.views.settings;

import net.pellato.Views.Settings.settings_2;

/**
 * Content settings of the Rezka-flavour settings list: the same page as settings_2, which holds
 * the second entry of R.array.settings_list in the main settings list (as Videos mirrors
 * settings_3 for the third).
 */
public class Content extends settings_2 {
}
