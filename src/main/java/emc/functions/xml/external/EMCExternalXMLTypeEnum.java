package emc.functions.xml.external;

public enum EMCExternalXMLTypeEnum {

    /*
     * Referente as tag de xml e seus valores internos
     * no EMCExternalWSXMLHandler
     */
    BIG_DECIMAL("bigdecimal"),
    DOUBLE("double"),
    BOOLEAN("boolean"),
    DATE("date"),
    INT("int"),
    LONG("long"),
    STRING("string"),
    EMCWSCALL("emcwscall"),
    COMMAND("command"),
    PARAMETER("parameter"),
    ATTRIBUTE("attribute"),
    LIST("list"),
    CLASS("class"),
    MAP("map"),
    ENTRY("entry"),
    KEY("key"),
    VALUE("value"),
    ARRAY("array");

    //Nome da tag de XML do tipo correspondente
    private String xmlTagName;


    EMCExternalXMLTypeEnum(String xmlTagName) {
        this.xmlTagName = xmlTagName;
    }

    //Busca interna por valores dos enums
    public static EMCExternalXMLTypeEnum fromXMLTagName(String xmlTagName) {
        
        // The match is exact and case-sensitive over all values. An unknown or null tag name
        // returns null, which callers treat as a tag with no reader.
        for (EMCExternalXMLTypeEnum instance : values()) {

            if (instance.xmlTagName.equals(xmlTagName)) {

                return instance;
            }
        }

        return null;
    }
}
