-- The how_to_get_app database that buses-to-insert.sql and flights-to-insert.sql fill.
CREATE DATABASE IF NOT EXISTS how_to_get_app;

USE how_to_get_app;

CREATE TABLE IF NOT EXISTS buses (
    id INT NOT NULL,
    ufn CHAR(4) NOT NULL,
    company_id INT NOT NULL,
    price DECIMAL(10, 2) NOT NULL,
    departure_city VARCHAR(64) NOT NULL,
    arrival_city VARCHAR(64) NOT NULL,
    departure_time DATETIME NOT NULL,
    arrival_time DATETIME NOT NULL,
    tickets_available INT NOT NULL,
    PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS flights LIKE buses;
