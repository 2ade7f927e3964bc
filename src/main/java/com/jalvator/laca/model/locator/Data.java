package com.jalvator.laca.model.locator;

/** Shared data; the company's info is set when the app starts. */
public class Data {
    public static CompanyInfo companyInfo;
    public static Profile profile;

    public static class CompanyInfo {
        public String name;
        public String phone1;
        public String generalEmail;
        public String websiteUrl;
    }

    public static class Profile {
        public String number;
    }
}
