package com.fensazo.mgfy.fragment;

import android.Manifest;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils;

/**
 * Asks for the microphone through its activity with request code 111; MainActivity handles the
 * answer.
 */
public class VoiceFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionUtils.checkAndRequestMorePermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 111, null);
    }
}
