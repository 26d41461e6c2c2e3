/*
 * View side of the engineering screen: a presenter pushes vehicle summary, battery and motor
 * readings to it through three setters, all taking boxed values.
 */
package es.sytara.bisite.tallazo.ui.activities.engineeringmode;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * View contract for the engineering mode fragment.
 */
public interface IEngineeringFragmentView extends MvpView {

  void setSummary(Float speed, Float range, Double odometry, String identifier, String vinNumber);

  void setBattery(Float voltage, Integer temperature, Float charge, Float batteryCurrent, Float capacity, Float energy);

  void setMotorData(Integer rpm, Float torque, Integer motorTemperature, Float motorCurrent, Float energy);
}
