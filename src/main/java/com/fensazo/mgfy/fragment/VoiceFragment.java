package com.fensazo.mgfy.fragment;

import androidx.fragment.app.Fragment;

public class VoiceFragment extends Fragment {
}
