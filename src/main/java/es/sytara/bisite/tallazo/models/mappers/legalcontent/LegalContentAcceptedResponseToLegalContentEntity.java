/*
 * Converts accepted legal-content API responses into persistence LegalContent entities. It copies
 * the title, text, brand fields, content type and both timestamps, and stamps each entity with the
 * active user read from the injected PreferencesManager. The list overload runs the single-item
 * transform once per element.
 */
package es.sytara.bisite.tallazo.models.mappers.legalcontent;

import com.tallazo.ebm_persistence.entity.LegalContent;

import es.sytara.bisite.tallazo.ebm_api.models.responses.LegalContentAcceptedResponse;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.models.mappers.IDataMapper;

import java.util.ArrayList;
import java.util.List;

public final class LegalContentAcceptedResponseToLegalContentEntity implements IDataMapper<LegalContentAcceptedResponse, LegalContent> {

    private final PreferencesManager preferencesManager;

    public LegalContentAcceptedResponseToLegalContentEntity(PreferencesManager preferencesManager) {
        this.preferencesManager = preferencesManager;
    }

    @Override
    public LegalContent transform(LegalContentAcceptedResponse model) {

        LegalContent legalContent = new LegalContent();
        legalContent.setContentTitle(model.getContentTitle());
        legalContent.setContentText(model.getContentText());
        legalContent.setBrandPrefix(model.getBrandPrefix());
        legalContent.setContentType(model.getContentType());
        legalContent.setUpdateAt(model.getUpdateAt());
        legalContent.setCreateAt(model.getCreateAt());
        legalContent.setBrandLogo(model.getBrandLogo());
        legalContent.setBrandLogoMini(model.getBrandLogoMini());
        // The response getter and the entity setter name this field with the words in a different
        // order; both refer to the inverse brand logo.
        legalContent.setBrandLogoInverse(model.getBrandInverseLogo());
        // The owner comes from stored preferences, not from the response, so the same response
        // maps to whichever user is active when transform runs.
        legalContent.setUserId(preferencesManager.getActiveUser());
        return legalContent;
    }

    @Override
    public List<LegalContent> transform(List<LegalContentAcceptedResponse> models) {

        // Unlike the other mappers, there is no null guard: a null list throws
        // NullPointerException in the loop, and an empty list yields an empty, mutable ArrayList.
        List<LegalContent> legalContents = new ArrayList<>();

        for (LegalContentAcceptedResponse legalContentAcceptedResponse : models) {
            legalContents.add(transform(legalContentAcceptedResponse));
        }

        return legalContents;
    }
}
