package com.tallazo.ebm_persistence.entity;

import com.tallazo.ebm_persistence.AppDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.ForeignKey;
import com.raizlabs.android.dbflow.annotation.ForeignKeyAction;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

import lombok.Getter;
import lombok.Setter;

/**
 * A destination the user has navigated to. time counts how often it was chosen: a new destination
 * starts at one, and SaveDestinationInteract adds one each time a point within 100 m is chosen.
 */
@Table(database = AppDatabase.class)
@Getter
@Setter
public class CommonDestination extends BaseModel {
    @PrimaryKey(autoincrement = true)
    private Long id;

    @Column
    private Double latitude;

    @Column
    private Double longitude;

    @Column
    private String address;

    @Column
    private Integer time = 1;

    @ForeignKey(onDelete = ForeignKeyAction.CASCADE)
    ForeignKeyContainer<User> userForeignKeyContainer;
}
