// Stand-in for RxPermissions 2's com.tbruyelle.rxpermissions2.RxPermissionsFragment (not served by any
// registry): the headless fragment that asks the system for permissions and hands the answer back as an
// Observable<Boolean> (true when every asked permission was granted).
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {

    private static final int PERMISSIONS_REQUEST_CODE = 42;

    private PublishSubject<Boolean> pending;

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    @SuppressWarnings("deprecation")
    Observable<Boolean> request(String[] permissions) {
        // A second request made while one is pending gets that same pending subject, whatever
        // permissions it names, so it shares the first answer, whereas the library keeps one
        // subject per permission.
        PublishSubject<Boolean> subject = pending;
        if (subject == null) {
            // Answered at once (empty) while another request is pending: the answer clears pending first.
            subject = pending = PublishSubject.create();
            requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
        }
        return subject;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE || pending == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        PublishSubject<Boolean> subject = pending;
        pending = null;
        subject.onNext(granted);
        subject.onComplete();
    }
}
