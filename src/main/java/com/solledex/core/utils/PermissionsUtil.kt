/*
 * Lets a caller ask for one runtime permission and hear back through PermissionResponseListener.
 * The request goes through a PermissionRequestFragment added to the activity. The fragment holds
 * the permission and listener as fields and routes the system's result to them.
 */
package com.solledex.core.utils

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class PermissionsUtil {

    interface PermissionResponseListener {
        fun onPermissionGranted(permission: String)
        fun onPermissionDenied(permission: String)
    }

    companion object {

        private const val FRAGMENT_TAG = "permissions_util_request"

        /**
         * Answers at once when the permission is held; otherwise asks the user through a headless
         * fragment, which receives the result and removes itself.
         */
        fun requestPermission(activity: FragmentActivity, permission: String, listener: PermissionResponseListener) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionGranted(permission)
                return
            }
            val fragment = PermissionRequestFragment()
            fragment.permission = permission
            fragment.listener = listener
            // commitNow attaches the fragment synchronously, so requestPermissions on the next
            // line runs on a fragment that is already attached.
            activity.supportFragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow()
            fragment.requestPermissions(arrayOf(permission), REQUEST_CODE)
        }

        private const val REQUEST_CODE = 4242
    }

    class PermissionRequestFragment : Fragment() {
        var permission: String? = null
        var listener: PermissionResponseListener? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val requested = permission
            if (requestCode == REQUEST_CODE && requested != null) {
                // An empty result array, as when the request is interrupted, counts as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    listener?.onPermissionGranted(requested)
                } else {
                    listener?.onPermissionDenied(requested)
                }
            }
            // The fragment is removed on every result, even an unmatched request code, so each
            // request leaves no fragment behind. commitAllowingStateLoss lets the removal go
            // through after state is saved.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
