/*
 * Checks the static lookups of several enums: by label ignoring case, by id, by platform text and
 * by XML tag name, including the inputs that give null.
 */
package emc.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import emc.commands.EMCCommands;
import emc.enums.base.push.PushSendingOptions;
import emc.enums.emcquery.EMCQueryConditions;
import emc.enums.modules.enumEMCModules;
import emc.framework.EMCUserTypes;
import emc.functions.xml.external.EMCExternalXMLTypeEnum;

import org.junit.jupiter.api.Test;

class EnumLookupTest {

    @Test
    void constantsAreFoundByLabelAndId() {
        assertEquals(enumEMCModules.PMM_BIO, enumEMCModules.fromString("pmm_bio"));
        assertEquals(enumEMCModules.ASSESSMENT, enumEMCModules.fromId(35));
        // Round trip from label to id and back to the same constant.
        assertEquals(EMCCommands.METHOD, EMCCommands.fromId(EMCCommands.fromString("method").getId()));
        assertEquals(enumPersistOptions.UPDATE, enumPersistOptions.fromString("update"));
        // A label can differ from its constant name: REGEX is found by "REGEXP".
        assertEquals(EMCQueryConditions.REGEX, EMCQueryConditions.fromString("REGEXP"));
        assertEquals(EMCUserTypes.WEB_CLIENT, EMCUserTypes.fromString("web client"));
        // The constant name is not the label here, so it matches nothing.
        assertNull(EMCUserTypes.fromString("WEB_CLIENT"));
        assertNull(enumEMCModules.fromString(null));
        // No query type has the id 3.
        assertNull(enumQueryTypes.fromId(3));
    }

    @Test
    void pushPlatformsAndXmlTags() {
        assertEquals(PushSendingOptions.IOS, PushSendingOptions.getOS("iOS 9.1"));
        assertNull(PushSendingOptions.getOS("Windows"));
        assertEquals(PushSendingOptions.GOOGLE_CLOUD_MESSAGING_JSON, PushSendingOptions.fromString("i"));
        assertEquals(EMCExternalXMLTypeEnum.BIG_DECIMAL, EMCExternalXMLTypeEnum.fromXMLTagName("bigdecimal"));
        // Tag lookup is case sensitive, unlike the label lookups above.
        assertNull(EMCExternalXMLTypeEnum.fromXMLTagName("BigDecimal"));
    }
}
