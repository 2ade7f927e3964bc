/*
 * Shows the support screen, whose rows call the company phone, compose a feedback email, open the
 * company website, fetch the terms, and open the privacy page. Contact details come from the
 * shared Data.companyInfo and Data.profile, so the call, feedback and about rows do nothing until
 * companyInfo is loaded. The terms row works asynchronously: it starts GetDefaultRentalAgreement,
 * and the answer arrives on the event bus at the two on(...) subscribers, which either open
 * WebViewActivity with the returned content or show the error in an alert.
 */
package com.jalvator.laca.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvator.laca.App;
import com.jalvator.laca.R;
import com.jalvator.laca.activities.interfaces.TogglesDrawer;
import com.jalvator.laca.model.locator.Data;
import com.jalvator.laca.networking.GetDefaultRentalAgreement;
import com.jalvator.laca.networking.events.EventBus;
import com.jalvator.laca.networking.events.NetworkingEvents;
import com.jalvator.laca.util.SettingsUtils;
import com.squareup.otto.Subscribe;

public class SupportFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_support, container, false);
    }

    /**
     * These view references are set in onViewCreated and stay null until the layout has been
     * inflated.
     */
    private View callForSupport;
    private View sendFeedback;
    private View aboutUs;
    private View termsConditions;
    private View privacyPolicy;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        callForSupport = view.findViewById(R.id.call_for_support);
        sendFeedback = view.findViewById(R.id.send_feedback);
        aboutUs = view.findViewById(R.id.about_us);
        termsConditions = view.findViewById(R.id.terms_conditions);
        privacyPolicy = view.findViewById(R.id.privacy_policy);

        callForSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call();
            }
        });

        sendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedback();
            }
        });

        aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                about();
            }
        });

        termsConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                terms();
            }
        });

        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacy();
            }
        });

        // The drawer toggle only acts when the hosting activity implements TogglesDrawer. In any
        // other activity the tap is ignored.
        view.findViewById(R.id.side_menu_toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof TogglesDrawer) {
                    ((TogglesDrawer) getActivity()).toggleDrawer();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with onPause, so the on(...) subscribers receive bus events only
        // while the fragment is resumed.
        EventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.unregister(this);
    }

    @App.IBAction
    private void call() {
        // Returns silently when company info is not loaded or has no phone number. A toast appears
        // only when App.callNumber reports that the call could not be started.
        if (Data.companyInfo == null)
            return;

        if (Data.companyInfo.phone1 != null) {
            if (!App.callNumber(getActivity(), Data.companyInfo.phone1)) {
                App.showToast(getString(R.string.can_not_make_phone_call));
            }
        }
    }

    @App.IBAction
    private void feedback() {
        if (Data.companyInfo == null)
            return;

        if (Data.companyInfo.generalEmail != null) {
            // Prepare the email
            Intent itFeed = new Intent(Intent.ACTION_SEND);

            // We need to get user phone number and corporation name
            String toEmail, fUserID, fUserName, fSubject, fCorporationName, fMessage, fVersion;
            toEmail = Data.companyInfo.generalEmail;
            // Missing profile data becomes an empty string, so the concatenations below never
            // insert the text "null".
            if (Data.profile != null && Data.profile.number != null)
                fUserID = Data.profile.number;
            else
                fUserID = "";
            fUserName = SettingsUtils.getLastUsername();
            if (Data.companyInfo != null && Data.companyInfo.name != null)
                fCorporationName = Data.companyInfo.name;
            else
                fCorporationName = "";
            // Email subject and message
            fVersion = getAppVersion();
            // The subject joins prefix, company name, postfix and version with single spaces. With
            // an empty company name, the prefix and postfix end up two spaces apart.
            fSubject = getResources().getString(R.string.support_email_subject_prefix) + " " +
                    fCorporationName + " " + getResources().getString(R.string.support_email_subject_postfix)
                    + " " + fVersion;
            // The body starts with two newlines followed by the user details. For example, number
            // 42 and username ann give two newlines, then 42, a newline and ann.
            fMessage = "\n\n" + fUserID + "\n" + fUserName;

            // Create and start the email composer activity
            itFeed.setType("message/rfc822");
            itFeed.putExtra(Intent.EXTRA_EMAIL, new String[]{toEmail});
            itFeed.putExtra(Intent.EXTRA_SUBJECT, fSubject);
            itFeed.putExtra(Intent.EXTRA_TEXT, fMessage);
            try {
                // If no app can handle the chooser intent, the catch shows a not-configured alert
                // instead of letting the exception escape.
                startActivity(Intent.createChooser(itFeed, getResources().getString(R.string.support_email_chooser_title)));
            } catch (ActivityNotFoundException ex) {
                App.showAlertDialog(getActivity(), -1,
                        getResources().getString(R.string.support_email_not_configured), R.string.ok);
            }
        }
    }

    /**
     * The fixed string returned here becomes the last word of the feedback subject.
     */
    private String getAppVersion() {
        return "1511";
    }

    @App.IBAction
    private void about() {
        if (Data.companyInfo == null)
            return;

        // The website opens inside WebViewActivity under the support_about_us title. Nothing
        // happens when there is no URL.
        if (Data.companyInfo.websiteUrl != null) {
            // Open company website
            Intent intent = WebViewActivity.prepareIntentWithUrl(getActivity(),
                    R.string.support_about_us, Data.companyInfo.websiteUrl);
            startActivity(intent);
        }
    }

    @App.IBAction
    private void terms() {
        showProgressBar();
        // The result comes back later on the bus, where both subscribers call hideProgressBar to
        // pair with the call above.
        new GetDefaultRentalAgreement().execute();
    }

    @App.IBAction
    private void privacy() {
        // Unlike the other rows, the privacy page uses a fixed URL and does not depend on company
        // info.
        Intent intent = WebViewActivity.prepareIntentWithUrl(getActivity(),
                R.string.support_privacy_policy,
                "http://www.company.example/privacy-policy");
        startActivity(intent);
    }

    private void showProgressBar() {
    }

    private void hideProgressBar() {
    }

    @Subscribe
    public void on(NetworkingEvents.DefaultRentalAgreementSuccess message) {
        hideProgressBar();

        Intent intent = WebViewActivity.prepareIntentWithContent(getActivity(),
                R.string.support_terms_conditions, message.content);
        startActivity(intent);
    }

    @Subscribe
    public void on(NetworkingEvents.ApiFailure message) {
        hideProgressBar();

        App.showAlertDialog(getActivity(), -1, message.content, R.string.ok);
    }
}
