package com.anime.animegame.animemaker.jpanime.animemaker.ui.folder

import android.app.Activity

/** A screen under the full name that AppLifecycle leaves without overlay and banner. */
class FolderActivity : Activity()
