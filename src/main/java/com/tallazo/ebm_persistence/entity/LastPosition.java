package com.tallazo.ebm_persistence.entity;

import com.tallazo.ebm_persistence.AppDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.ForeignKey;
import com.raizlabs.android.dbflow.annotation.ForeignKeyAction;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * Where the bike was when it was last disconnected, stored per user. The columns are those of
 * LastPositionSP, its preferences counterpart, without the odometry, parking and source fields.
 */
@Table(database = AppDatabase.class)
@Getter
@Setter
public class LastPosition extends BaseModel {
    @PrimaryKey(autoincrement = true)
    private Long id;

    @Column
    private Double latitude;

    @Column
    private Double longitude;

    @Column
    private String address;

    @Column
    private Integer distance;

    @Column
    private Date initDateConnection;

    @Column
    private Date endDateConnection;

    @Column
    private Float batteryConsumedPercentage;

    @Column
    private Float batteryPercentageOnDisconnection;

    @Column
    private Float batteryConsumed;

    @Column
    private Integer bikeStatus;

    @ForeignKey(onDelete = ForeignKeyAction.CASCADE)
    ForeignKeyContainer<User> userForeignKeyContainer;
}
