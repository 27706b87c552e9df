package com.work.api.open.model.client;

import java.util.List;

public class OpenMaintenance {
    private String amount;
    private long date;
    private String days;
    private String endDate;
    private int maintenanceType;
    private String name;
    private String plateNo;
    private String price;
    private String quantity;
    private String repairDate;
    private String repairModel;
    private String repairName;
    private List<String> repairWorks;
    private String startDate;
    private String workDate;
    private String workFee;
    private String workName;

    public String getAmount() {
        return amount;
    }

    public long getDate() {
        return date;
    }

    public String getDays() {
        return days;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getMaintenanceType() {
        return maintenanceType;
    }

    public String getName() {
        return name;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getRepairDate() {
        return repairDate;
    }

    public String getRepairModel() {
        return repairModel;
    }

    public String getRepairName() {
        return repairName;
    }

    public List<String> getRepairWorks() {
        return repairWorks;
    }

    public void setRepairWorks(List<String> repairWorks) {
        this.repairWorks = repairWorks;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getWorkDate() {
        return workDate;
    }

    public String getWorkFee() {
        return workFee;
    }

    public String getWorkName() {
        return workName;
    }
}
