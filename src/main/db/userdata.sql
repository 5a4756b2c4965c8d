-- userdata.db (UserDataHelper): bookmarks and search history.
CREATE TABLE dbversion(_id INTEGER PRIMARY KEY, version INTEGER NOT NULL, updated TEXT NOT NULL);
INSERT INTO dbversion VALUES(1, 1, '2024-01-01 00:00:00');
CREATE TABLE bookmarks(_id INTEGER PRIMARY KEY, name TEXT, type INTEGER, brandid INTEGER, drugid TEXT);
CREATE TABLE calc_bookmarks(_id INTEGER PRIMARY KEY, document_id INTEGER, name TEXT);
CREATE TABLE labvalues_bookmarks(_id INTEGER PRIMARY KEY, lvdocument_id INTEGER, name TEXT);
CREATE TABLE search_history(_id INTEGER PRIMARY KEY, name TEXT, type INTEGER, datetime TEXT, brandid INTEGER, drugid TEXT);
