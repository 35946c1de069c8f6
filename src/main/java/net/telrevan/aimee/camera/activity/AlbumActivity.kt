/*
 * Screen that only inflates the album layout when created and keeps no state of its own.
 */
package net.telrevan.aimee.camera.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import net.telrevan.aimee.R

class AlbumActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album)
    }


    }
