package com.garmedex.mediationlayer.providers.base;

import android.support.annotation.NonNull;

@SuppressWarnings("all")
public final class MediationNames {

    /**
     * Each network has its own code from 1001 to 1017, and the codes must stay distinct because
     * duplicate case labels in the switches below would not compile.
     */
    public static final int MEDIATION_GARMEDEX = 1001;
    public static final int MEDIATION_ADMOB = 1002;
    public static final int MEDIATION_ADCOLONY = 1003;
    public static final int MEDIATION_UNITYADS = 1004;
    public static final int MEDIATION_VUNGLE = 1005;

    /**
     * Being private, code 1006 cannot be referred to outside this class.
     */
    @Deprecated
    private static final int MEDIATION_KIIP = 1006;

    public static final int MEDIATION_CHARTBOOST = 1007;
    public static final int MEDIATION_APPLOVIN = 1008;
    public static final int MEDIATION_FACEBOOK = 1009;

    @Deprecated
    public static final int  MEDIATION_CROSSPROMO = 1010; //nao sendo mais utilizado

    public static final int MEDIATION_CUSTOMCAMPAIGN = 1011;
    public static final int MEDIATION_INMOBI = 1012;
    public static final int MEDIATION_STARTAPP = 1013;

    @Deprecated
    public static final int MEDIATION_MOBVISTA = 1014;

    @Deprecated
    public static final int MEDIATION_HYPRMX = 1015;

    @Deprecated
    public static final int MEDIATION_MOPUB = 1016;

    public static final int MEDIATION_IRONSOURCE = 1017;

    /**
     * Construtor privado para garantir o uso correto (método estático)
     */
    private MediationNames() {}


    /**
     * Método para pegar o nome das mediations (as versões deprecated não)
     * @return Um vetor de inteiros com as mediations, sem as deprecated
     */
    public static int[] getMediationNames() {
        // A new array is built on each call, leaving out the deprecated codes 1006, 1010, 1014,
        // 1015 and 1016.
        return new int[] {
                MEDIATION_GARMEDEX,
                MEDIATION_ADMOB,
                MEDIATION_ADCOLONY,
                MEDIATION_UNITYADS,
                MEDIATION_VUNGLE,
                MEDIATION_CHARTBOOST,
                MEDIATION_APPLOVIN,
                MEDIATION_FACEBOOK,
                MEDIATION_CUSTOMCAMPAIGN,
                MEDIATION_INMOBI,
                MEDIATION_STARTAPP,
                MEDIATION_IRONSOURCE
        };
    }

    /**
     * Method responsible to map the mediation type to its readable name
     * @param mediationType the mediation type
     * @return the mediation name
     */

    @NonNull
    public static String convertMediationIntToStringName(int mediationType) {
        // Unknown and deprecated codes never yield null, which keeps the @NonNull contract.
        String returnName;

        switch (mediationType) {
            case MEDIATION_ADCOLONY: returnName = "AdColony"; break;
            case MEDIATION_ADMOB: returnName = "Admob"; break;
            case MEDIATION_APPLOVIN: returnName = "Applovin"; break;
            case MEDIATION_CHARTBOOST: returnName = "Chartboost"; break;
            case MEDIATION_FACEBOOK: returnName = "Facebook"; break;
            case MEDIATION_INMOBI: returnName = "Inmobi"; break;
            case MEDIATION_UNITYADS: returnName = "UnityAds"; break;
            case MEDIATION_VUNGLE: returnName = "Vungle"; break;
            case MEDIATION_GARMEDEX: returnName = "Garmedex"; break;
            case MEDIATION_CUSTOMCAMPAIGN: returnName = "Custom Campaign"; break;
            case MEDIATION_STARTAPP: returnName = "StartApp"; break;
            case MEDIATION_IRONSOURCE: returnName = "Ironsource"; break;
            default: returnName = "Not supported"; break;
        }

        return returnName;
    }

    /**
     * Método que "converte" o int da mediação para a string de pacote dela
     * @param mediationInt o int da mediação a ser convertido
     * @return a string de pacote para a mediação
     */
    @NonNull
    public static String convertMediationIntToClassMain(int mediationInt) {
        final String returnString;

        switch (mediationInt) {
            case MEDIATION_GARMEDEX: returnString = ClazzesMediation.MAIN_GARMEDEX; break;
            // Custom campaigns share the GarmeDex entry class instead of having one of their own.
            case MEDIATION_CUSTOMCAMPAIGN: returnString = ClazzesMediation.MAIN_GARMEDEX; break;

            case MEDIATION_ADMOB: returnString = ClazzesMediation.MAIN_ADMOB; break;
            case MEDIATION_ADCOLONY: returnString = ClazzesMediation.MAIN_ADCOLONY; break;
            case MEDIATION_UNITYADS: returnString = ClazzesMediation.MAIN_UNITYADS; break;
            case MEDIATION_VUNGLE: returnString = ClazzesMediation.MAIN_VUNGLE; break;
            case MEDIATION_CHARTBOOST: returnString = ClazzesMediation.MAIN_CHARTBOOST; break;
            case MEDIATION_APPLOVIN: returnString = ClazzesMediation.MAIN_APPLOVIN; break;
            case MEDIATION_FACEBOOK: returnString = ClazzesMediation.MAIN_FACEBOOK; break;
            case MEDIATION_IRONSOURCE: returnString = ClazzesMediation.MAIN_IRONSOURCE; break;
            // Inmobi, StartApp, deprecated and unknown codes have no entry class and get an empty
            // string rather than null.
            default: returnString = ""; break;
        }

        return returnString;
    }
}
