/*
 * Declares a DBFlow table keyed on brand_prefix, content_type and user_id together, so saving the
 * same three values again updates one row instead of adding another.
 */
package com.tallazo.ebm_persistence.entity;

import com.tallazo.ebm_persistence.AppDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

import lombok.Getter;
import lombok.Setter;

/**
 * A legal text a user has accepted; one row per user, brand prefix and content type.
 */
@Table(database = AppDatabase.class)
@Getter
@Setter
public class LegalContent extends BaseModel {
    @PrimaryKey
    @Column(name = "brand_prefix")
    private String brandPrefix;

    @PrimaryKey
    @Column(name = "content_type")
    private Integer contentType;

    @Column(name = "content_title")
    private String contentTitle;

    @Column(name = "content_text")
    private String contentText;

    @Column(name = "brand_logo")
    private String brandLogo;

    @Column(name = "brand_logo_inverse")
    private String brandLogoInverse;

    @Column(name = "brand_logo_mini")
    private String brandLogoMini;

    @PrimaryKey
    @Column(name = "user_id")
    private Long userId;

    /**
     * The remaining columns carry the title, text, logo references, language and two integer
     * update and create values.
     */
    @Column
    private String language;

    @Column(name = "update_at")
    private Integer updateAt;

    @Column(name = "create_at")
    private Integer createAt;
}
