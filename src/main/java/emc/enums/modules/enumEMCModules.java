/*
 * Lists the application's modules, each with a numeric id and a label spelled like its constant.
 * The two static lookups scan all constants and return the first module whose label or id matches,
 * or null when none does.
 */
package emc.enums.modules;

/**
 * The modules of the application; Functions.getEMCModule maps a package segment to each.
 */
public enum enumEMCModules {

    /**
     * Ids run from 0 to 35 in declaration order without gaps, so fromId(35) gives ASSESSMENT.
     */
    BASE(0, "BASE"),
    INVENTORY(1, "INVENTORY"),
    CREDITORS(2, "CREDITORS"),
    GENERAL_LEDGER(3, "GENERAL_LEDGER"),
    WORKFLOW(4, "WORKFLOW"),
    WORKSTUDY(5, "WORKSTUDY"),
    ENGINEERING(6, "ENGINEERING"),
    DEBTORS(7, "DEBTORS"),
    POP(8, "POP"),
    PRODUCTION(9, "PRODUCTION"),
    RE(10, "RE"),
    QC(11, "QC"),
    PROGRESS(12, "PROGRESS"),
    DEVELOPERTOOLS(13, "DEVELOPERTOOLS"),
    MATERIALPLAN(14, "MATERIALPLAN"),
    MASTERPRODSCH(15, "MASTERPRODSCH"),
    HR(16, "HR"),
    UM(17, "UM"),
    CRM(18, "CRM"),
    SOP(19, "SOP"),
    TREC(20, "TREC"),
    DEMANDMANAGEMENT(21, "DEMANDMANAGEMENT"),
    CP(22, "CP"),
    DG(23, "DG"),
    PMM(24, "PMM"),
    PMM_TEAM(25, "PMM_TEAM"),
    PMM_BIO(26, "PMM_BIO"),
    COSTING(27, "COSTING"),
    FA(28, "FA"),
    FAM(29, "FAM"),
    EP(30, "EP"),
    WAR(31, "WAR"),
    POS(32, "POS"),
    JOBPROCESSING(33, "JOBPROCESSING"),
    JOBQUOTATIONS(34, "JOBQUOTATIONS"),
    ASSESSMENT(35, "ASSESSMENT");

    private final int id;
    private final String label;

    private enumEMCModules(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        // The lookups compare against this label, which for every constant equals the constant
        // name.
        return label;
    }

    /**
     * Matches the label ignoring case; unknown or null input returns null.
     */
    public static enumEMCModules fromString(String str) {
        for (enumEMCModules e : enumEMCModules.values()) {
            // equalsIgnoreCase is false for a null argument, so null passes every constant and
            // reaches the final return.
            if (e.toString().equalsIgnoreCase(str)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns null for an unknown id.
     */
    public static enumEMCModules fromId(int id) {
        for (enumEMCModules e : enumEMCModules.values()) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }
}
