/*
 * Holds four nullable Long values, one of them an id, and both equality and hash code depend only
 * on that id.
 */
package com.tallazo.ebm_persistence.entity;

public final class CurrentRouteSP {

    private Long id;

    private Long milisecondsSumPlaying;

    private Long milisecondsWhenCurrenRouteSPSaved;

    private Long milisecondsRouteStarted;

    /**
     * Arguments are stored as given, with no null or range checks.
     */
    public CurrentRouteSP(Long id, Long milisecondsSumPlaying, Long milisecondsWhenCurrenRouteSPSaved,
                   Long milisecondsRouteStarted) {
        this.id=id;
        this.milisecondsSumPlaying = milisecondsSumPlaying;
        this.milisecondsWhenCurrenRouteSPSaved = milisecondsWhenCurrenRouteSPSaved;
        this.milisecondsRouteStarted = milisecondsRouteStarted;
    }
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }



    /**
     * Two instances are equal when their ids are equal or both ids are null. The millisecond
     * fields play no part, so objects with equal ids but different timings compare equal.
     */
    @Override
    public boolean equals(Object obj) {

        boolean result=false;
        if (this != obj) {

            if (!(obj instanceof CurrentRouteSP))
            {
                result=false;
            }
            else {
                CurrentRouteSP other = (CurrentRouteSP)obj;
                if (this.getId()!=null)
                    result = this.getId().equals(other.getId());
                else if (other.getId()!=null)
                    result=false;
                else
                    result=true;
            }
        }
        else
            result=true;

        return result;
    }

    /**
     * Consistent with equals: equal ids give equal hashes, and every instance with a null id
     * hashes to 0.
     */
    @Override
    public int hashCode(){
        if (this.getId()!=null)
            return this.getId().hashCode();
        else
            return 0;
    }




    public Long getMilisecondsSumPlaying() {
        return milisecondsSumPlaying;
    }

    public void setMilisecondsSumPlaying(Long milisecondsSumPlaying) {
        this.milisecondsSumPlaying = milisecondsSumPlaying;
    }



    public Long getMilisecondsWhenCurrenRouteSPSaved() {
        return milisecondsWhenCurrenRouteSPSaved;
    }

    public void setMilisecondsWhenCurrenRouteSPSaved(Long milisecondsWhenCurrenRouteSPSaved) {
        this.milisecondsWhenCurrenRouteSPSaved = milisecondsWhenCurrenRouteSPSaved;
    }

    /**
     * Prints only id, not the three millisecond values.
     */
    @Override
    public String toString() {
        return "CurrentRouteSP{" +
                "id=" + this.id +
                '}';
    }

    public Long getMilisecondsRouteStarted() {
        return milisecondsRouteStarted;
    }

    public void setMilisecondsRouteStarted(Long milisecondsRouteStarted) {
        this.milisecondsRouteStarted = milisecondsRouteStarted;
    }
}
