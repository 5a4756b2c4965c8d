-- prescription.db (PrescriptionDatabase): patients, medicines, templates, clinical details, doctor.
CREATE TABLE dbversion(_id INTEGER PRIMARY KEY, version INTEGER NOT NULL, updated TEXT NOT NULL);
INSERT INTO dbversion VALUES(1, 3, '2024-01-01 00:00:00');
CREATE TABLE patients(_id INTEGER PRIMARY KEY, name TEXT, guardian TEXT, age INTEGER, isageinmonths INTEGER DEFAULT 0,
  weight INTEGER, gender TEXT, maritalstatus TEXT, ispregnant INTEGER DEFAULT 0, gestational_age TEXT, islactating INTEGER DEFAULT 0,
  occupation TEXT, phone TEXT, address TEXT, notes TEXT, doctoruserid INTEGER, created TEXT);
CREATE TABLE medications(_id INTEGER PRIMARY KEY, brandid INTEGER, branditemid INTEGER, brandquantity INTEGER, dosagedetails TEXT,
  specialinstructions TEXT, genericname TEXT, dosageform TEXT, strength TEXT, patientid INTEGER);
CREATE TABLE meditemp(_id INTEGER PRIMARY KEY, brandid INTEGER, branditemid INTEGER, brandquantity INTEGER, dosagedetails TEXT,
  specialinstructions TEXT, genericname TEXT, dosageform TEXT, strength TEXT, patientid INTEGER);
CREATE TABLE clinicaldetails(_id INTEGER PRIMARY KEY, details TEXT, clinicaldetailtitleid INTEGER, patientid INTEGER, sequence INTEGER);
CREATE TABLE clinicaldetailtitles(_id INTEGER PRIMARY KEY, name TEXT NOT NULL, sequence INTEGER);
-- the headings a clinical detail is filed under (PcdetailsaddActivity picks one)
INSERT INTO clinicaldetailtitles VALUES(1, 'Complaints', 1), (2, 'Diagnosis', 2), (3, 'Advice', 3);
CREATE TABLE doctor(_id INTEGER PRIMARY KEY, phone TEXT, eng_name TEXT, eng_job TEXT, eng_education TEXT, eng_speciality TEXT,
  eng_address TEXT, eng_timing TEXT, urdu_name TEXT, urdu_job TEXT, urdu_education TEXT, urdu_speciality TEXT, urdu_address TEXT, urdu_timing TEXT);
