/*
 * Drives the account screens end to end under Robolectric against the web API in webApi: login,
 * password change, password recovery, registration, device token and the validation toasts.
 * Helpers build a screen, fill its EditTexts by id, tap a view, and then read either the intent it
 * starts or the toast it shows. open turns that intent into the started activity of the given
 * class, so a test can walk from screen to screen. Results are checked in two places: the
 * SharedPreferences "PreferencesLogin" and "PreferencesToken", read through Util, and what webApi
 * reports for an account. Spinner loading and toasts are awaited through waitFor before asserting.
 */
package com.valleren.tracking.UI;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.valleren.tracking.Domain.Utils.Util;
import com.valleren.tracking.R;
import com.valleren.tracking.UI.Activities.ConfirmActivity;
import com.valleren.tracking.UI.Activities.LoginActivity;
import com.valleren.tracking.UI.Activities.MainActivity;
import com.valleren.tracking.UI.Activities.PasswordFormActivity;
import com.valleren.tracking.UI.Activities.PoliciesActivity;
import com.valleren.tracking.UI.Activities.RecoverPasswordFormActivity;
import com.valleren.tracking.UI.Activities.SearchMainActivity;
import com.valleren.tracking.UI.Activities.UserFormActivity;
import com.valleren.tracking.UI.Service.MyFirebaseInstanceIDService;
import com.valleren.tracking.WebApiTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends WebApiTestBase {

    /**
     * Accounts whose passwords and tokens the tests read back through webApi; for example, CARLOS
     * must keep "CostaAzul2024" after a refused duplicate registration.
     */
    private static final String CARLOS = "carlos.mendoza@example.com", LUCIA = "lucia.quispe@example.com",
            JORGE = "jorge.andrade@example.com";

    /**
     * Resolves a string resource, so toast and label checks compare against the app's own text
     * rather than copied literals.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Fills the fields by id, in pairs (id, text). */
    private static void fill(Activity activity, Object... idsAndTexts) {
        // Steps by two: index i is the view id, as a boxed Integer, and i + 1 is its text. For
        // example, (idA, "x", idB, "y") runs twice. An odd count throws on the last id, and a view
        // that isn't an EditText fails the cast.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** Taps the view and gives the text of the toast that follows it. */
    private static String toastAfterTap(Activity activity, int id) {
        // The count is read before the tap, so waiting for it to grow catches the toast caused by
        // this click even when an earlier toast is still the latest. For example, with 2 toasts
        // shown it waits until there are 3.
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(id).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns what nextStarted reports for the activity after the click, so the caller can check
     * or open the screen the tap led to.
     */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return nextStarted(activity);
    }

    private static void assertOpens(Class<?> activityClass, Intent intent) {
        // Compares class names because the intent carries only the component name.
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
    }

    /**
     * Gives a set-up login screen with both fields filled; the caller submits by tapping
     * buttonLogin.
     */
    private static LoginActivity loginForm(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, R.id.editTextLoginEmail, email, R.id.editTextLoginPassword, password);
        return login;
    }

    private static SearchMainActivity searchScreen() {
        return Robolectric.buildActivity(SearchMainActivity.class).setup().get();
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        // The null check ends the loop while no adapter is set yet, as before the catalog loads,
        // giving an empty list instead of throwing.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            items.add(spinner.getAdapter().getItem(i).toString());
        }
        return items;
    }

    /** The registration form reached from the search screen, once Ecuador's companies are loaded. */
    private UserFormActivity userForm() {
        // Reaches the form through the search screen's register button, as a user would, rather
        // than building it directly.
        UserFormActivity form = open(tap(searchScreen(), R.id.buttonSearchRegister), UserFormActivity.class);
        Spinner companies = form.findViewById(R.id.spinnerFormCompany);
        // Two companies is the count expected for the first country; waiting for it makes sure the
        // catalog loads have finished before a test types or reads the spinners.
        waitFor(() -> items(companies).size() == 2);
        return form;
    }

    @Test
    public void loginKeepsTheUserAndOpensMain() {
        // A successful login must start MainActivity and keep the e-mail, password, name, company
        // 3 and country 2 in "PreferencesLogin".
        assertOpens(MainActivity.class, tap(loginForm(LUCIA, "IncaExport#24"), R.id.buttonLogin));
        SharedPreferences kept = prefs("PreferencesLogin");
        assertEquals(LUCIA, Util.getUserMailPrefs(kept));
        assertEquals("IncaExport#24", Util.getUserPassPrefs(kept));
        assertEquals("Lucía Quispe", Util.getUserNamePrefs(kept));
        assertEquals(3, Util.getCompanyPrefs(kept));
        assertEquals(2, Util.getCountryPrefs(kept));
    }

    @Test
    public void searchScreenLoginUsesKeptCredentialsElseOpensTheLoginForm() {
        // As a login leaves them, minus company and country, which this login must fill in.
        prefs("PreferencesLogin").edit().putString("email", LUCIA).putString("pass", "IncaExport#24").commit();
        SearchMainActivity search = searchScreen();
        assertOpens(MainActivity.class, tap(search, R.id.buttonSearchLogin));
        // Given kept credentials, the search screen's login fills in company 3 and country 2 from
        // the login answer.
        assertEquals(3, Util.getCompanyPrefs(prefs("PreferencesLogin")));
        assertEquals(2, Util.getCountryPrefs(prefs("PreferencesLogin")));

        // With the prefs cleared, the same button has no credentials to send, so it must open the
        // login form instead.
        Util.removeSharedPreferences(prefs("PreferencesLogin"));
        open(tap(search, R.id.buttonSearchLogin), LoginActivity.class);
    }

    @Test
    public void resetLoginOpensThePasswordFormWhichChangesThePassword() {
        // This account holds a temporary password, so login starts a screen carrying it in
        // "tmpPassword" instead of MainActivity.
        Intent reset = tap(loginForm(JORGE, "Temporal-7391"), R.id.buttonLogin);
        assertEquals("Temporal-7391", reset.getStringExtra("tmpPassword"));
        PasswordFormActivity form = open(reset, PasswordFormActivity.class);
        // The old-password field arrives filled from that extra, so only the new password is
        // typed, twice.
        assertEquals("Temporal-7391", ((TextView) form.findViewById(R.id.editTextFormOldPassword)).getText().toString());

        fill(form, R.id.editTextFormNewPassword, "Andrade-2024", R.id.editTextFormConfirmNewPassword, "Andrade-2024");
        assertOpens(MainActivity.class, tap(form, R.id.buttonSaveNewPassword));
        // The change is checked on both sides: webApi holds the new password, and the kept prefs
        // match it along with the e-mail.
        assertEquals("Andrade-2024", webApi.passwordOf(JORGE));
        assertEquals("Andrade-2024", Util.getUserPassPrefs(prefs("PreferencesLogin")));
        assertEquals(JORGE, Util.getUserMailPrefs(prefs("PreferencesLogin")));
    }

    @Test
    public void recoverPasswordConfirmsThenLeadsToLogin() {
        RecoverPasswordFormActivity form = open(tap(searchScreen(), R.id.buttonSearchForgotPass), RecoverPasswordFormActivity.class);
        fill(form, R.id.editTextFormEmailRegistered, CARLOS);
        ConfirmActivity confirm = open(tap(form, R.id.buttonRecoverPassword), ConfirmActivity.class);
        assertEquals(str(R.string.form_confirm_msg_recover_password),
                ((TextView) confirm.findViewById(R.id.textViewConfirmMsg)).getText().toString());
        open(tap(confirm, R.id.buttonConfirmToReturn), LoginActivity.class);
        // Recovery replaces the stored password with one the test can't know, so only that it is
        // set and differs from before is checked.
        assertNotNull(webApi.passwordOf(CARLOS));
        assertNotEquals("CostaAzul2024", webApi.passwordOf(CARLOS));
    }

    @Test
    public void registerLoadsCountriesAndCompaniesSavesTheUserAndConfirms() {
        UserFormActivity form = userForm();
        Spinner countries = form.findViewById(R.id.spinnerFormCountry), companies = form.findViewById(R.id.spinnerFormCompany);
        assertEquals(Arrays.asList("Ecuador", "Peru"), items(countries));
        assertEquals("Importadora Costa Azul S.A.", items(companies).get(0));
        countries.setSelection(1, false); // as a user's pick: one selection event, not Robolectric's extra one
        // Picking the second country triggers a new company load; the wait holds until a company
        // of that country is listed.
        waitFor(() -> items(companies).contains("Textiles Andinos del Perú S.A.C."));
        assertEquals(Arrays.asList("Agroexportadora Inca S.A.C.", "Textiles Andinos del Perú S.A.C."), items(companies));
        // Company index 1 of the second country is what later shows up as company 4, country 2 in
        // the kept prefs.
        companies.setSelection(1);

        // The policies link must start PoliciesActivity; the form object is still used afterwards,
        // so the fields are filled after this tap.
        open(tap(form, R.id.textViewPolicies), PoliciesActivity.class);
        fill(form, R.id.editTextFormName, "Rosa Huamán", R.id.editTextFormEmail, "rosa.huaman@example.com",
                R.id.editTextFormPassword, "Textil-2024", R.id.editTextFormConfirmPassword, "Textil-2024");
        ConfirmActivity confirm = open(tap(form, R.id.buttonSaveUser), ConfirmActivity.class);
        assertEquals(str(R.string.form_confirm_msg_register),
                ((TextView) confirm.findViewById(R.id.textViewConfirmMsg)).getText().toString());
        assertEquals("Textil-2024", webApi.passwordOf("rosa.huaman@example.com"));

        // The new user logs in with the company and country chosen in the form.
        tap(loginForm("rosa.huaman@example.com", "Textil-2024"), R.id.buttonLogin);
        // The values 4 and 2 come from the form's choices: the second company of the second
        // country.
        assertEquals(4, Util.getCompanyPrefs(prefs("PreferencesLogin")));
        assertEquals(2, Util.getCountryPrefs(prefs("PreferencesLogin")));
    }

    @Test
    public void deviceTokenIsKeptThenSentWithTheLogin() {
        // startCommand runs the service's start path, which must store the current Firebase token
        // in "PreferencesToken".
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        String token = Util.getTokenId(prefs("PreferencesToken"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), token);

        assertOpens(MainActivity.class, tap(loginForm(CARLOS, "CostaAzul2024"), R.id.buttonLogin));
        // The kept token must reach webApi with the next login, where it is recorded for that
        // account.
        assertEquals(token, webApi.tokenOf(CARLOS));
    }

    @Test
    public void loginFormRefusesBadInputAndWrongPassword() {
        // Three refusals in order: an e-mail without a domain, a password the form rejects
        // locally, then a well-formed but wrong password refused as an unknown user.
        LoginActivity login = loginForm("carlos.mendoza", "CostaAzul2024");
        assertEquals(str(R.string.login_msg_email_incorrect), toastAfterTap(login, R.id.buttonLogin));
        fill(login, R.id.editTextLoginEmail, CARLOS, R.id.editTextLoginPassword, "Costa");
        assertEquals(str(R.string.login_msg_pass_incorrect), toastAfterTap(login, R.id.buttonLogin));
        fill(login, R.id.editTextLoginPassword, "CostaAzul2025");
        assertEquals(str(R.string.login_msg_user_incorrect), toastAfterTap(login, R.id.buttonLogin));
        // After all three refusals no screen was started and no e-mail was kept; the kept value
        // reads as "" when absent.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", Util.getUserMailPrefs(prefs("PreferencesLogin")));
    }

    @Test
    public void passwordFormRefusesShortOrUnconfirmedPasswords() {
        // Keeps the account as a login would, because the form is built directly here, without the
        // tmpPassword extra.
        prefs("PreferencesLogin").edit().putString("email", JORGE).putString("pass", "Temporal-7391").commit();
        PasswordFormActivity form = Robolectric.buildActivity(PasswordFormActivity.class).setup().get();
        fill(form, R.id.editTextFormOldPassword, "Tempo", R.id.editTextFormNewPassword, "Andrade-2024",
                R.id.editTextFormConfirmNewPassword, "Andrade-2024");
        // Each step fixes the previous fault and adds one new one: a wrong old password, then a
        // new password the form rejects, then a confirmation that doesn't match.
        assertEquals(str(R.string.form_pass_msg_old_pass), toastAfterTap(form, R.id.buttonSaveNewPassword));
        fill(form, R.id.editTextFormOldPassword, "Temporal-7391", R.id.editTextFormNewPassword, "Andrade",
                R.id.editTextFormConfirmNewPassword, "Andrade");
        assertEquals(str(R.string.form_pass_msg_pass_incorrect), toastAfterTap(form, R.id.buttonSaveNewPassword));
        fill(form, R.id.editTextFormNewPassword, "Andrade-2024", R.id.editTextFormConfirmNewPassword, "Andrade-2025");
        assertEquals(str(R.string.form_pass_msg_equals_confirm_pass), toastAfterTap(form, R.id.buttonSaveNewPassword));
        // None of the refusals reached webApi, so the temporary password is unchanged.
        assertEquals("Temporal-7391", webApi.passwordOf(JORGE));
    }

    @Test
    public void registrationFormRefusesIncompleteInput() {
        // userForm has already loaded the companies, so the only refusal reasons left are the
        // typed fields, checked one at a time.
        UserFormActivity form = userForm();
        fill(form, R.id.editTextFormName, "", R.id.editTextFormEmail, "rosa.huaman@example.com",
                R.id.editTextFormPassword, "Textil-2024", R.id.editTextFormConfirmPassword, "Textil-2024");
        assertEquals(str(R.string.form_user_msg_name_empty), toastAfterTap(form, R.id.buttonSaveUser));
        fill(form, R.id.editTextFormName, "Rosa Huamán", R.id.editTextFormEmail, "rosa.huaman");
        assertEquals(str(R.string.form_pass_msg_email_incorrect), toastAfterTap(form, R.id.buttonSaveUser));
        fill(form, R.id.editTextFormEmail, "rosa.huaman@example.com", R.id.editTextFormPassword, "Textil",
                R.id.editTextFormConfirmPassword, "Textil");
        assertEquals(str(R.string.form_pass_msg_pass_incorrect), toastAfterTap(form, R.id.buttonSaveUser));
        fill(form, R.id.editTextFormPassword, "Textil-2024", R.id.editTextFormConfirmPassword, "Textil-2025");
        assertEquals(str(R.string.form_pass_msg_equals_confirm_pass), toastAfterTap(form, R.id.buttonSaveUser));
        // A refused form sends nothing: webApi holds no password for that address.
        assertNull(webApi.passwordOf("rosa.huaman@example.com"));
    }

    @Test
    public void serverRefusalsShowTheServersMessage() {
        RecoverPasswordFormActivity recover = Robolectric.buildActivity(RecoverPasswordFormActivity.class).setup().get();
        fill(recover, R.id.editTextFormEmailRegistered, "nadie@example.com");
        // The toast text is webApi's reply word for word, not an app resource.
        assertEquals("No user is registered with nadie@example.com", toastAfterTap(recover, R.id.buttonRecoverPassword));
        assertNull(shadowOf(recover).getNextStartedActivity());

        UserFormActivity form = userForm();
        fill(form, R.id.editTextFormName, "Carlos", R.id.editTextFormEmail, CARLOS,
                R.id.editTextFormPassword, "Textil-2024", R.id.editTextFormConfirmPassword, "Textil-2024");
        assertEquals("The e-mail " + CARLOS + " is already registered", toastAfterTap(form, R.id.buttonSaveUser));
        assertNull(shadowOf(form).getNextStartedActivity());
        // The refused duplicate registration must not overwrite the existing account's password.
        assertEquals("CostaAzul2024", webApi.passwordOf(CARLOS));
    }

    @Test
    public void httpErrorOnTheRegistrationFormShowsItsToast() {
        // Points Util.WEB_API_URL at a path under the same base that answers 404, so the catalog
        // request made on create fails.
        Util.WEB_API_URL = webApi.url() + "missing/";
        UserFormActivity form = Robolectric.buildActivity(UserFormActivity.class).setup().get();
        // The form is built directly and the error toast comes from its start-up load, so the test
        // waits for any toast to appear.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Error: " + str(R.string.app_error_code_404), ShadowToast.getTextOfLatestToast());

        // Without the catalog no company can be chosen.
        fill(form, R.id.editTextFormName, "Rosa Huamán", R.id.editTextFormEmail, "rosa.huaman@example.com",
                R.id.editTextFormPassword, "Textil-2024", R.id.editTextFormConfirmPassword, "Textil-2024");
        // With no catalog the company spinner is empty, so saving is refused for the missing
        // company even though every typed field is valid.
        assertEquals(str(R.string.form_user_msg_company_empty), toastAfterTap(form, R.id.buttonSaveUser));
    }
}
