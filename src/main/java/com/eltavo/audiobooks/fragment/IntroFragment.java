/*
 * Shows one book's introduction: a TextView with type, author and narrator labels, and a WebView
 * that renders the synopsis as styled HTML. The book arrives through newInstance and is read back
 * from the arguments in onActivityCreated, once onCreateView has built and configured both views.
 */
package com.eltavo.audiobooks.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.eltavo.audiobooks.R;
import com.eltavo.audiobooks.bean.ClassItem;

@SuppressLint("NewApi")
public class IntroFragment extends Fragment {

    private ClassItem item;
    private TextView introView;
    private WebView webView;

    public static IntroFragment newInstance(ClassItem item) {
        IntroFragment fragment = new IntroFragment();
        fragment.item = item;
        // The arguments outlive the fragment, so a fragment that the system recreates gets its book back.
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_intro, null);
        introView = (TextView) view.findViewById(R.id.intro);
        webView = (WebView) view.findViewById(R.id.content);
        // setLayerType exists only from Honeycomb on, so older devices skip it. The class's NewApi
        // suppression covers this guarded call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Turns on JavaScript and sets GBK as the default text encoding. SINGLE_COLUMN lays
        // content out in one column the width of the view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("GBK");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setBackgroundColor(30);
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The field is replaced with the arguments' copy; on a recreated fragment newInstance
        // never ran, so the field would be null.
        item = (ClassItem) getArguments().getSerializable("item");
        // Labels: 类型 type (getInfo4), 作者 author (getInfo6), 播音 narrator (getInfo10), then 简介
        // synopsis, whose body is shown in the WebView below.
        introView.setText("类型:" + item.getInfo4() + "     作者:" + item.getInfo6() + "\n\n播音:"
                + item.getInfo10() + "\n\n简介:");
        String source = "<html><header><style type=\"text/css\">"
                + "p{text-indent:35px; } " +
                "body{font-size:15px;color:black;line-height: 20pt;padding-left: 10px;padding-right:10px;" +
                "padding-bottom:40px}</style></header><p>" + item.getInfo8() + "</p></html>";
        // Empty base and history URLs; the HTML string is declared as UTF-8.
        webView.loadDataWithBaseURL("", source, "text/html", "UTF-8", "");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
